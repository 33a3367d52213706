import javax.microedition.lcdui.Graphics;

/**
 * An entry of the sprite or the item catalogue (GraphicsUtil): what it is, what it costs and how
 * it is drawn.
 */
public abstract class Sprite {
    public short id;
    public String name;
    public String description;
    /** Avatar parts: 50, 20, 10 (the three part lists of character creation); items: the shop lists. */
    public byte category;
    /** The parent entry's index in GraphicsUtil.items, -1 for none, -2 for an item not offered. */
    public short parentIndex = -1;
    /** The worn slot the item fills: -1 a pet, 1 to 9 clothes, 10 decor, 20 furniture, 40 wall, 50 floor. */
    public byte slotType;
    public byte faction;
    /**
     * Two prices, which the shop row shows as prices[0] then prices[1].
     */
    public int[] prices = new int[2];
    public int[] stats = new int[2];
    /** -1 draws nothing; from 2000 up the frames are images by id, below they are tiles of a sheet. */
    public short spriteId = -1;

    /**
     * frameIndex picks the frame; flip is passed on to the drawing.
     */
    public abstract void draw(Graphics g, int frameIndex, int x, int y, int flip);

    /** Draws the first frame. */
    public void draw(Graphics g, int x, int y, int flip) {
        // Uses frame 0, so drawing without a frame index is the same as drawing frame 0.
        draw(g, 0, x, y, flip);
    }
}
