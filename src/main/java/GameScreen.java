/** Layout metrics shared by every screen, and the screen's three soft-key commands. */
public abstract class GameScreen {
    /**
     * Multiplier for pixel sizes; for example, the item icon size is 20 * scale.
     */
    public static int scale = 1;
    public static int fontHeight = 14;
    public static int smallFontHeight = 12;
    public static int spacing = 4;
    public static int titleGap = 6;
    /**
     * Pixel size of one sheet tile; drawSprite multiplies tile coordinates by it.
     */
    public static int cellSize = 24;
    public static int softkeyHeight = 18;
    public static int topMargin = 4;

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    public boolean busy;
    public int screenState;
}
