import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A text face in one colour; align 0 draws from the left, 1 to the right, 2 centred on x. */
public final class BitmapFont {
    public Font font;
    public int color;

    public BitmapFont(int size, int style, int color) {
        font = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    public void drawString(Graphics g, String text, int x, int y, int align) {
        if (text == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, Graphics.TOP | (align == 2 ? Graphics.HCENTER : align == 1 ? Graphics.RIGHT : Graphics.LEFT));
    }

    public int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public int getHeight() {
        return font.getHeight();
    }
}
