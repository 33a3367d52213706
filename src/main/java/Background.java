import javax.microedition.lcdui.Graphics;

/** The animated backdrop behind the menu screens (Game.scenery) and the map's backdrop colour. */
public final class Background {
    private static final int[] SKIES = {0x5C94FC, 0x3870B8, 0xF0A058, 0x203060};
    private static int sky = SKIES[0];
    private static int frame;

    public static void load(byte mapId) {
        sky = SKIES[(mapId & 0xFF) % SKIES.length];
    }

    public static void tick() {
        frame++;
    }

    public void animate() {
        tick();
    }

    public void paint(Graphics g) {
        g.setColor(sky);
        g.fillRect(0, 0, DisplayState.screenWidth, DisplayState.screenHeight);
        g.setColor(0xFFFFFF);
        int x = frame % (DisplayState.screenWidth + 60) - 60;
        g.fillRoundRect(x, DisplayState.screenHeight / 6, 60, 18, 18, 18);
    }

    public void paintOverlay(Graphics g) {
        g.setColor(0x48A040);
        g.fillRect(0, DisplayState.screenHeight * 3 / 4, DisplayState.screenWidth, DisplayState.screenHeight / 4);
    }

    /** The newest notification, over every menu screen. */
    public static void drawOverlay(Graphics g) {
        if (Game.notifications.size() > 0) {
            Game.smallFont.drawString(g, (String) Game.notifications.lastElement(), DisplayState.centerX, 2, 2);
        }
    }

    public static void drawHighlight(Graphics g, int x, int y, int width, int height) {
        DisplayState.highlight.draw(g, x, y, width, height, 4);
    }

    /**
     * Draws the avatar being dressed in the middle of the panel, and the two rows under it: the
     * variant and the picks, the selected one highlighted. A shake moves the avatar, a flash lights it.
     */
    public static void drawAvatar(Graphics g, int selectedRow, byte variant, int shake, int flash) {
        MenuView view = MenuView.getInstance();
        Avatar avatar = NothingGameMidlet.avatar;
        avatar.x = view.width / 2 + (shake > 0 ? (shake & 1) * 4 - 2 : 0);
        avatar.y = view.height / 2 + 10;
        if (flash > 0) {
            g.setColor(0xFFFFFF);
            g.fillArc(avatar.x - 20, avatar.y - 50, 40, 60, 0, 360);
        }
        avatar.paint(g);
        String[] rows = {(variant == 1 ? "< Nam >" : "< Nữ >"), "< " + Text.customizeText + " >"};
        int rowHeight = GameScreen.fontHeight + 4;
        for (int i = 0; i < 2; i++) {
            int y = view.height - (2 - i) * rowHeight - 4;
            if (i == selectedRow) {
                drawHighlight(g, 4, y, view.width - 8, rowHeight);
            }
            Game.textFont.drawString(g, rows[i], view.width / 2, y + 2, 2);
        }
    }
}
