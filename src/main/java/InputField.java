import javax.microedition.lcdui.Graphics;

/** A text field of a form; its text is typed in the phone's text box (InputHelper). Mode 2 hides it. */
public class InputField {
    public static final int PASSWORD = 2;
    public int mode;
    /**
     * Passed to InputHelper's text box as its maximum size.
     */
    public int maxLength = 32;
    public boolean focused;
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** Draws the field as a box of width w at (x, y), its text shown as stars in mode 2. */
    public void paint(Graphics g, int x, int y, int w) {
        // The box height is the small font's height plus 2 pixels above and 2 below.
        int h = DisplayState.smallFont.getHeight() + 4;
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, w, h);
        g.setColor(focused ? 0xFF8000 : 0x606060);
        // The outline is drawn one pixel in, so it stays inside the w by h fill.
        g.drawRect(x, y, w - 1, h - 1);
        String shown = text;
        if (mode == PASSWORD) {
            // One star per character: the length shows, but not the text.
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        g.setColor(0);
        g.setFont(DisplayState.smallFont.font);
        g.drawString(shown, x + 3, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
