/** A row of a room tab (decor, furniture, wall, floor) of the build menu. */
final class BuildGroupEntry extends ShopItemEntry {
    BuildGroupEntry(String label, Action action, Sprite sprite, int index) {
        super(label, action, sprite, index);
    }
}
