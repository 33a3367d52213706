import java.util.Vector;

/** One that walks: to its target, then on to the next point of its path (points of x, y, speed). */
public class Actor extends Direction {
    public Vector path = new Vector();
    public int facing;
    /** Map units walked per frame. */
    public int speed = 2;

    public void walkTo(int x, int y) {
        targetX = x;
        targetY = y;
    }

    public boolean isIdle() {
        return x == targetX && y == targetY && path.size() == 0;
    }

    public void update() {
        if (x == targetX && y == targetY && path.size() > 0) {
            Point next = (Point) path.elementAt(0);
            path.removeElementAt(0);
            walkTo(next.x, next.y);
            if (next.typeId > 0) {
                speed = next.typeId;
            }
        }
        int mx = targetX - x;
        int my = targetY - y;
        if (mx != 0) {
            facing = mx < 0 ? left : 0;
        }
        x += mx > speed ? speed : mx < -speed ? -speed : mx;
        y += my > speed ? speed : my < -speed ? -speed : my;
        super.update();
    }
}
