/** Uses an item of the home city (mode 0), or takes it off (mode 1: applying a worn item removes it). */
final class InventoryItemAction implements Action {
    private final ItemSlot slot;
    private final int mode;

    InventoryItemAction(ItemSlot slot, int cityId, int mode, int index) {
        this.slot = slot;
        this.mode = mode;
    }

    public void execute() {
        // Modes count from 0 here and from 1 in use: 0 becomes use (1), 1 becomes apply (2).
        Inventory.getInstance().use(slot.itemId, mode + 1);
    }
}
