/** An item an avatar holds or wears, and what is left of it (durability, in percent). */
public class ItemSlot {
    public short itemId;
    /**
     * A new slot starts whole, at 100 percent durability.
     */
    public byte durability = 100;

    public ItemSlot() {
    }

    public ItemSlot(short itemId) {
        this.itemId = itemId;
    }
}
