/*
 * Base class for screens, holding shared static images and layout sizes. Entering a screen clears
 * input, makes it Game.currentScreen and switches the canvas to full-screen mode. Its paint draws
 * only the plain background while a soft menu, popup, dialog or loading indicator is up, and
 * otherwise defers to Screen's paint. It then adds a version or online-count label and the
 * background overlay. rebuildBuffer fills a back buffer sized to the screen plus the bottom
 * margin. Subclasses must supply update.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen extends Screen {
    public static int margin = 20;
    public static Image buttonImage;
    public static Image backBuffer;
    public static Image frameImage;
    public static Image iconImage;
    public static Image logoImage;
    public int subIndex = 0;
    public static int borderWidth = 0;
    public static int padding = 20;
    public static int pageWidth;
    public static int rowHeight;
    public static int unreadCount;

    static {
        // colour pairs that are never read
        int[] colors1 = new int[]{4802889, 3092271};
        int[] colors2 = new int[]{14400144, 12689526};
    }

    /**
     * Stores the index and ignores collapse; ScrollListScreen overrides this to range-check the
     * value.
     */
    public void setSubIndex(int index, boolean collapse) {
        subIndex = index;
    }

    public void setBusy(boolean busy) {
        super.busy = busy;
    }

    /**
     * DeckPickScreen calls this at the end of its own onEnter, and ScrollListScreen calls it
     * first.
     */
    public void onEnter() {
        Game.clearInput();
        Game.currentScreen = this;
        Game.canvas.setFullScreenMode(true);
    }

    public void paint(Graphics graphics) {
        if (Game.softMenu.visible || Game.popup != null || Game.dialog != null ||
                LoadingIndicator.active) {
            Game.paintBackground(graphics);
        } else {
            super.paint(graphics);
        }

        // Offline, the literal version string is drawn. Online, the player count is drawn only on
        // the scroll list screen or the current result screen, and other screens get no label.
        if (!Connection.getInstance().isConnected()) {
            Game.smallFont.drawString(graphics, "2.2.2", Game.versionPos.x, Game.versionPos.y, Game.versionPos.anchor);
        } else if ((Game.currentScreen == ScrollListScreen.instance) || (Game.currentScreen == ResultScreen.current)) {
            Game.smallFont.drawString(graphics, String.valueOf(Connection.getInstance().onlineCount), Game.versionPos.x,
                    Game.versionPos.y, Game.versionPos.anchor);
        }

        Background.drawOverlay(graphics);
    }

    public abstract void update();

    public void onTick(int key) {
    }

    public void paintOverlay(Graphics graphics) {
    }

    /**
     * The buffer is created once, so its size is the one seen on the first call.
     */
    public static void rebuildBuffer() {
        int height = Game.screenHeight + Game.bottomMargin;
        if (backBuffer == null) {
            backBuffer = Image.createImage(Game.screenWidth, height);
        }
        Graphics buff = backBuffer.getGraphics();

        // The world map paints itself into the buffer and returns. Screens other than splash and
        // logo leave the buffer as it was.
        if (Game.currentScreen == WorldMapScreen.instance) {
            WorldMapScreen.instance.paint(buff);
            return;

        } else if (Game.currentScreen == SplashScreen.instance || Game.currentScreen == LogoScreen.instance) {
            int step;
            // step is a tenth of the longer side, and ring r is a square of side 2·r·step; for
            // example, with width 240 and height 320, step is 32 and ring 1 is a 64-pixel square.
            if (Game.screenWidth < height) {
                step = height / 10;
            } else {
                step = Game.screenWidth / 10;
            }

            for (int ring = 0; ring < step; ring++) {
                // Each ring is drawn twice in two colours, the second one pixel right and one
                // pixel down of the first.
                buff.setColor(6629892);
                buff.drawRect(Game.centerX - ring * step - 1, height / 2 - ring * step,
                        ring * step << 1, ring * step << 1);
                buff.setColor(13399567);
                buff.drawRect(Game.centerX - ring * step, height / 2 - ring * step + 1,
                        ring * step << 1, ring * step << 1);
            }
        }
    }
}
