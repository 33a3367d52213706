import javax.microedition.lcdui.Graphics;

/**
 * One on the map that faces a way, moves and speaks: its id and name, its chat bubble, the spot it
 * heads for, and the step values the farm's units move by (from originX/originY by dx/dy).
 */
public class Direction extends MapEntity {
    /** The sprite transform that mirrors a sprite so that it looks left (Sprite.TRANS_MIRROR). */
    public static final int LEFT = 2;
    /** The facing of one that looks left; facing 0 looks right. */
    public static final byte left = 1;
    /** The facing taken toward an actor that looks right. */
    public static final byte defaultFacing = left;

    public int id;
    public String name;
    public ChatBubble bubble;
    public int targetX;
    public int targetY;
    public int owner;
    /** Height above the feet, in map units: floats and bubbles start there. */
    public int height;
    public int animFrame;
    public int baseStep;
    public int dx;
    public int dy;
    public int frameHeight;
    public int originX;
    public int originY;
    public int speedScale = 1;
    public int spriteIndex;
    public int transform;

    /** Puts it at (x, y), standing there: it starts its next move and its walk from here. */
    public void setPosition(int x, int y) {
        // The origin and target move too, so no move or walk is left pending.
        this.x = originX = targetX = x;
        this.y = originY = targetY = y;
    }

    /** Whether the spot (mx, my) away from the origin is off the map or blocked. */
    public boolean isBlocked(int mx, int my) {
        // Measured from the origin, not from the current x and y.
        return !TileMap.isClear(originX + mx, originY + my);
    }

    /**
     * Looks for one step of baseStep along x, else along y, in the move's direction from where it
     * stands; the free step found is left in dx/dy.
     */
    public boolean tryMove(int mx, int my) {
        // Unlike isBlocked, this steps from the current x and y. The x step is tried first, so a
        // diagonal move becomes an x step whenever that one is free.
        dx = mx > 0 ? baseStep : mx < 0 ? -baseStep : 0;
        dy = 0;
        if (dx != 0 && TileMap.isClear(x + dx, y)) {
            return true;
        }
        dx = 0;
        dy = my > 0 ? baseStep : my < 0 ? -baseStep : 0;
        // On false, dx is 0 but dy may still hold the blocked step; with mx = my = 0, both are 0.
        return dy != 0 && TileMap.isClear(x, y + dy);
    }

    public void update() {
        if (bubble != null) {
            bubble.update();
        }
    }

    public void paint(Graphics g) {
        if (bubble != null) {
            // (y - height) puts the bubble at the head; the 2 more pixels lift it clear.
            bubble.paint(g, x * unitSize, (y - height) * unitSize - 2);
        }
    }
}
