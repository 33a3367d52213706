/** Buys the item for the selected city, paying the first price. */
class BuildingPrimaryPriceAction extends ItemPrimaryPriceAction {
    BuildingPrimaryPriceAction(SpriteLayer item) {
        super(item);
        target = MapScreen.selectedCity.id;
    }
}
