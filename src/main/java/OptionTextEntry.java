import javax.microedition.lcdui.Graphics;

/** A text row of a list the server offers: the option's price text. */
final class OptionTextEntry extends MenuItem {
    private final String text;

    OptionTextEntry(String label, Action action, short[] items, int index, String[] prices) {
        super(label, action);
        // The price text is taken once, when the row is made; index must lie within prices.
        text = prices[index];
    }

    public void drawIcon(Graphics g, int x, int y) {
        // A null sprite draws a text-only row.
        ItemScreen.drawRow(g, null, text, x, y);
    }
}
