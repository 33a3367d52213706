import javax.microedition.lcdui.Graphics;

/** An item screen row for an owned item: its icon and name, and its durability when it has one. */
final class InventoryEntry extends MenuItem {
    private final ItemSlot slot;

    InventoryEntry(String label, Action action, ItemSlot slot, int index, int mode) {
        super(label, action);
        this.slot = slot;
    }

    public void drawIcon(Graphics g, int x, int y) {
        Sprite sprite = GraphicsUtil.getItem(slot.itemId);
        // Durability shows as a percent only when above 0: 75 gives "Name (75%)".
        ItemScreen.drawRow(g, sprite, slot.durability > 0 ? GraphicsUtil.getName(sprite) + " (" + slot.durability + "%)" : GraphicsUtil.getName(sprite), x, y);
    }
}
