import javax.microedition.lcdui.Graphics;

/** A shop row offering a package of coins (param 0) or gold (1) at its price; its command goes to the item screen. */
final class PriceEntry extends MenuItem {
    private final String[] prices;

    PriceEntry(String label, int command, int param, int index, String[] prices) {
        super(label, command, param);
        this.prices = prices;
    }

    public void drawIcon(Graphics g, int x, int y) {
        // param picks the price text, 0 for coins and 1 for gold; prices must hold that index.
        ItemScreen.drawRow(g, null, prices[param], x, y);
    }
}
