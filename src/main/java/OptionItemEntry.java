import javax.microedition.lcdui.Graphics;

/** A row of an item list the server offers: the item's icon and name; firing runs its action. */
final class OptionItemEntry extends MenuItem {
    private final Sprite item;

    OptionItemEntry(String label, Action action, Sprite item, short[] items, int index, int cityId) {
        super(label, action);
        this.item = item;
    }

    /**
     * The row is drawn from the item itself, with its image and its catalogue name.
     */
    public void drawIcon(Graphics g, int x, int y) {
        ItemScreen.drawRow(g, item, GraphicsUtil.getName(item), x, y);
    }
}
