import javax.microedition.lcdui.Graphics;

/**
 * What stands on a map: a position in map units (unitSize pixels each), a type (0 an avatar, 5 a
 * dropped item) and a phase. The map view updates and paints the entities of TileMap.objects.
 */
public class Entity extends TextLabel {
    /** Pixels per map unit: the screen's scale. */
    public static int unitSize = 1;
    public int x;
    public int y;
    public int type;
    public int phase;

    /**
     * Does nothing by default. Entities that move or animate override it.
     */
    public void update() {
    }

    /** Paints at (x, y) scaled by unitSize; the caller has translated by the camera. */
    public void paint(Graphics g) {
    }
}
