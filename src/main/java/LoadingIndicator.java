import javax.microedition.lcdui.Graphics;

/** The waiting mark drawn over everything while a request is out. */
public final class LoadingIndicator {
    public static boolean active;
    public static String text;

    public static void show(String message) {
        text = message;
        active = true;
    }

    public static void hide() {
        active = false;
        text = null;
    }

    public static void paint(Graphics g) {
        int x = DisplayState.centerX, y = DisplayState.centerY;
        for (int i = 0; i < 8; i++) {
            // Only one of the eight squares is white: the one where tick + i is a multiple of 8.
            g.setColor(((DisplayState.tick + i) & 7) == 0 ? 0xFFFFFF : 0x6080A0);
            // Eight 4-pixel squares set 5 apart span 39 pixels, starting at centreX - 20.
            g.fillRect(x - 20 + i * 5, y - 2, 4, 4);
        }
        DisplayState.smallFont.drawString(g, text, x, y + 6, 2);
    }
}
