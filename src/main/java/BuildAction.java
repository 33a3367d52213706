/** Tries a garment of the build menu on the preview avatar, then asks to buy it. */
final class BuildAction extends BuyItemAction {
    BuildAction(Sprite sprite) {
        super(sprite);
    }

    public void execute() {
        MapScreen.showPreviewCity(sprite);
        super.execute();
    }
}
