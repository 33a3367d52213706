import java.util.Vector;

/**
 * The home city's items in the item screen: consumables (kind 0, used) and wearables (kind 1,
 * applied: put on or taken off), each row showing its details; and the requests that use them.
 */
final class Inventory implements Action {
    private static Inventory instance;

    static Inventory getInstance() {
        if (instance == null) {
            instance = new Inventory();
        }
        return instance;
    }

    /** Mode 1 uses the item, mode 2 applies it; the server answers with the item applied. */
    void use(short itemId, int mode) {
        // The wait starts before the request, and the server's answer ends it.
        Game.startWaiting();
        MessageManager.getInstance().useItem(itemId, mode);
    }

    public void execute() {
        open(true);
    }

    /** keep: stay on the shown tab and row, as when reopening after a change. */
    void open(boolean keep) {
        Vector[] tabs = new Vector[] {new Vector(), new Vector()};
        // Each of the home city's items lands in exactly one of the two tabs, by its slot type.
        Vector items = NothingGameMidlet.homeCity.items;
        for (int i = 0; i < items.size(); i++) {
            Sprite sprite = GraphicsUtil.getItem(((ItemSlot) items.elementAt(i)).itemId);
            // Slot types 1 to 9 go to tab 1 with the remove label; all others go to tab 0 with the
            // use label.
            if (GraphicsUtil.isRemovableType(sprite.slotType)) {
                tabs[1].addElement(new ItemButton(Text.removeText, new ApplyItemAction(sprite), sprite, (byte) 1));
            } else {
                tabs[0].addElement(new ItemButton(Text.useText, new UseItemAction(sprite), sprite, (byte) 0));
            }
        }
        ItemScreen screen = ItemScreen.getInstance();
        // True keeps the tab and row; setTabs clears the flag after one use.
        screen.refreshTabs = keep;
        screen.showDetails = true;
        // Static, so it outlives this screen until ItemScreen.close turns it off.
        ItemScreen.buildMode = true;
        screen.setTabs(new String[] {Text.itemsTitle, Text.inventoryTitle}, tabs, null);
        // Back leaves; the list it holds reopens this inventory when the item screen refreshes.
        MenuItem back = new MenuItem(Text.backText, new BackAction(new MenuItem(Text.chooseText, this)));
        // The same back command serves both tabs, since setTabs cleared the commands.
        screen.setCommand(back, 0);
        screen.setCommand(back, 1);
        screen.show();
    }
}
