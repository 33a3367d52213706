/**
 * An entry of the map menu's tabs (Text.tabTitles): 0 clothes, 1 decor and 2 furniture open the
 * build menu as the pending actions 3 and 1 choose it; 3 opens the inventory.
 */
final class TabAction implements Action {
    private final int tab;

    TabAction(int tab) {
        this.tab = tab;
    }

    public void execute() {
        if (tab == 3) {
            Inventory.getInstance().open(false);
            return;
        }
        // The pending action is swapped in only for onMenuKey and then restored, so others see no
        // change.
        byte pending = MapScreen.pendingAction;
        MapScreen.pendingAction = (byte) (tab == 0 ? 3 : 1);
        // Furniture uses menu key 4, and clothes and decor use key 3.
        MapScreen.getInstance().onMenuKey(tab == 2 ? 4 : 3, -1);
        MapScreen.pendingAction = pending;
    }
}
