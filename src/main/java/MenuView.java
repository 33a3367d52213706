import javax.microedition.lcdui.Graphics;

/** The framed panel that menu screens lay out their rows in, with a title header. */
public final class MenuView {
    public static int headerHeight = 20;
    public static SpriteSheet icons;
    private static MenuView instance;
    public int x;
    public int y;
    public int width;
    public int height;
    public String title;

    public static MenuView getInstance() {
        if (instance == null) {
            instance = new MenuView();
            // The icons load once, with the first instance, and the resource file is closed after.
            Resources.open(Text.helpResources);
            // Frames are 8 by 8 pixels.
            icons = new SpriteSheet(Resources.getImage("tp"), 8, 8);
            Resources.close();
        }
        return instance;
    }

    /** Centres a panel of the given size; align 1 keeps it clear of the bottom bar. */
    public void layout(String title, int width, int height, int align) {
        this.title = title;
        // The width is capped by the screen, and the height by the area above the bottom bar.
        this.width = width < DisplayState.screenWidth ? width : DisplayState.screenWidth;
        this.height = height < DisplayState.contentHeight ? height : DisplayState.contentHeight;
        // Follows the font, replacing the default of 20 on every layout.
        headerHeight = GameScreen.fontHeight + 6;
        x = (DisplayState.screenWidth - this.width) / 2;
        // Align 1 centres in the content area, any other value in the whole screen. For example,
        // content 280 and height 200 give y 40.
        y = ((align == 1 ? DisplayState.contentHeight : DisplayState.screenHeight) - this.height) / 2;
    }

    public void paint(Graphics g) {
        Game.panelFrame.draw(g, x, y, width, height, 0);
        g.setColor(0x2A5A90);
        // Inset by 1 pixel so the frame's border stays visible.
        g.fillRect(x + 1, y + 1, width - 2, headerHeight - 2);
        Game.textFont.drawString(g, title, x + width / 2, y + 3, 2);
    }

    public static void drawBar(int x, int y, int width, int height, int color, Graphics g) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }
}
