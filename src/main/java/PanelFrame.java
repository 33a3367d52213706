import javax.microedition.lcdui.Graphics;

/** Draws a framed panel; frame 4 is the highlighted (selected) look. */
public final class PanelFrame {
    public int fill;
    public int border;

    public PanelFrame(int fill, int border) {
        this.fill = fill;
        this.border = border;
    }

    public void draw(Graphics g, int x, int y, int width, int height, int frame) {
        // Frame 4 replaces the fill with a fixed highlight colour; the border colour stays.
        g.setColor(frame == 4 ? 0xF0C040 : fill);
        g.fillRect(x, y, width, height);
        g.setColor(border);
        // width - 1 and height - 1 keep the outline inside the filled rectangle.
        g.drawRect(x, y, width - 1, height - 1);
    }
}
