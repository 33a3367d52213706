/** A row of the clothes tab of the build menu. */
final class BuildEntry extends ShopItemEntry {
    BuildEntry(String label, Action action, Sprite sprite, int index) {
        super(label, action, sprite, index);
    }
}
