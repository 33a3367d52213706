import javax.microedition.lcdui.Graphics;

/** An item screen row for a catalogue entry: its name; firing runs its action. */
final class ChoiceEntry extends MenuItem {
    private final CatalogEntry entry;

    ChoiceEntry(String label, Action action, CatalogEntry entry, int index) {
        super(label, action);
        this.entry = entry;
    }

    public void drawIcon(Graphics g, int x, int y) {
        ItemScreen.drawRow(g, null, entry.name, x, y);
    }
}
