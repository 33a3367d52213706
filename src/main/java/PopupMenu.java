import java.util.Vector;

/** The soft-key menu: a list of items over the screen, opened with show(items, selected). */
public final class PopupMenu {
    /**
     * True only while DialogScreen.open runs inside show.
     */
    public boolean visible;

    public void show(Vector items, int selected) {
        visible = true;
        DialogScreen.open(null, items, false);
        // A selection past the end of the list falls back to the first row.
        DialogScreen.instance.selected = selected < items.size() ? selected : 0;
        visible = false;
    }
}
