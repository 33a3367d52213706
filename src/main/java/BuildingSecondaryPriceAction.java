/** Buys the item for the selected city, paying the second price. */
final class BuildingSecondaryPriceAction extends BuildingPrimaryPriceAction {
    BuildingSecondaryPriceAction(SpriteLayer item) {
        super(item);
        currency = 1;
    }
}
