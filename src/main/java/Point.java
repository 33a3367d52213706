/** A point on a map; its third value is a path point's speed or a pen slot's unit type. */
public class Point {
    public int x;
    public int y;
    public int typeId;

    /**
     * The point 0,0 with typeId 0.
     */
    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(int x, int y, int typeId) {
        this(x, y);
        this.typeId = typeId;
    }
}
