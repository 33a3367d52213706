import java.util.Vector;

/** An item id with a count, as the farm's storage, shop and seed lists hold them. */
public final class ItemStack {
    public short itemId;
    public int count;

    /** The stack of that id in the list, or null. */
    public static ItemStack find(Vector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            ItemStack s = (ItemStack) list.elementAt(i);
            if (s.itemId == id) {
                return s;
            }
        }
        return null;
    }

    /** Adds count to the stack of that id, making the stack when there is none. */
    public static void add(Vector list, int id, int count) {
        ItemStack s = find(list, id);
        if (s == null) {
            s = new ItemStack();
            // Stored as a short, the width item ids have on the wire.
            s.itemId = (short) id;
            list.addElement(s);
        }
        // A negative count subtracts. A stack that reaches zero stays in the list.
        s.count += count;
    }
}
