/** Buys the item for the home city, paying the second price (currency 1). */
final class ItemSecondaryPriceAction extends ItemPrimaryPriceAction {
    ItemSecondaryPriceAction(Sprite sprite) {
        super(sprite);
        // Set after super(), so it replaces whatever currency the parent constructor chose.
        currency = 1;
    }
}
