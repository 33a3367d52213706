import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A list shown beside the chat (a channel's members); leaving the channel closes and clears it. */
public final class SidePanel {
    public static Vector content;
    /**
     * close() only hides the panel; the content stays until reset().
     */
    public static boolean visible;

    public static void show(Vector lines) {
        content = lines;
        visible = true;
    }

    public static void close() {
        visible = false;
    }

    public static void reset() {
        content = null;
    }

    public static void paint(Graphics g, int top) {
        if (!visible || content == null) {
            return;
        }
        // The panel takes the right third of the screen, so on a 240-wide screen it is 80 wide
        // from x 160.
        int w = DisplayState.screenWidth / 3;
        int x = DisplayState.screenWidth - w;
        int h = GameScreen.smallFontHeight;
        g.setColor(0x1C3C64);
        // The background fits every line plus a 2-pixel margin above and below.
        g.fillRect(x, top, w, content.size() * h + 4);
        for (int i = 0; i < content.size(); i++) {
            DisplayState.smallFont.drawString(g, (String) content.elementAt(i), x + 2, top + 2 + i * h, 0);
        }
    }
}
