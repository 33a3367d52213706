/** Asks to buy the item: the purchase dialog with its two prices. */
class BuyItemAction implements Action {
    final Sprite sprite;

    BuyItemAction(Sprite sprite) {
        this.sprite = sprite;
    }

    public void execute() {
        MapScreen.showBuildingInfo(sprite);
    }
}
