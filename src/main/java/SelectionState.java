/** What the placing (SaveManager) has chosen to place: an item of the home and how many it holds. */
final class SelectionState {
    /**
     * All fields are final, so a new choice replaces the whole object.
     */
    final int category;
    final int itemId;
    final int count;

    SelectionState(int category, int itemId, int count) {
        this.category = category;
        this.itemId = itemId;
        this.count = count;
    }

    /** Forgets the placing's choice. */
    static void reset() {
        SaveManager.getInstance().selection = null;
    }
}
