/** Buys a room item (decor, furniture, wall, floor) chosen in the build menu. */
final class BuildGroupAction extends BuyItemAction {
    BuildGroupAction(Sprite sprite) {
        super(sprite);
    }
}
