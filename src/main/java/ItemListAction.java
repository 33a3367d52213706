import java.util.Vector;

/**
 * Lists the items again in the shown tab of the item screen: the home city's get their use
 * (mode 0) or remove (mode 1) action.
 */
final class ItemListAction implements Action {
    private final Vector items;
    private final int mode;

    ItemListAction(MapScreen screen, Vector items, int mode, int index) {
        this.items = items;
        this.mode = mode;
    }

    public void execute() {
        // Replaces only the shown tab's list, rebuilt for the home city in this mode, then lays
        // the screen out again.
        ItemScreen.getInstance().tabItems[ItemScreen.selectedTab] = MapScreen.buildItemList(items, NothingGameMidlet.homeCity.id, mode);
        ItemScreen.getInstance().layout();
    }
}
