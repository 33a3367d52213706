import javax.microedition.lcdui.Graphics;

/** An item screen row for an item on sale: its icon, name and two prices; firing runs its action. */
class ShopItemEntry extends MenuItem {
    final Sprite sprite;

    ShopItemEntry(String label, Action action, Sprite sprite, int index) {
        super(label, action);
        this.sprite = sprite;
    }

    public void drawIcon(Graphics g, int x, int y) {
        // The row text is the name, two spaces, then prices[0] and prices[1] joined by " / ".
        ItemScreen.drawRow(g, sprite, GraphicsUtil.getName(sprite) + "  " + Game.formatNumber(sprite.prices[0]) + " / " + Game.formatNumber(sprite.prices[1]), x, y);
    }
}
