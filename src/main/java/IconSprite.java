import javax.microedition.lcdui.Graphics;

/** A menu icon drawn from an entry of the sprite catalogue. */
public final class IconSprite {
    private final short spriteId;

    public IconSprite(short spriteId) {
        this.spriteId = spriteId;
    }

    public void draw(Graphics g, int x, int y, int flip) {
        // Looked up on every draw; an id with no catalogue entry yields null.
        GraphicsUtil.getSprite(spriteId).draw(g, x, y, flip);
    }
}
