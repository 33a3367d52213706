/** Buys the item for the home city (target -1), paying the first price (currency 0). */
class ItemPrimaryPriceAction implements Action {
    final Sprite sprite;
    int currency;
    /**
     * Not final: target and currency may be changed before execute runs.
     */
    int target = -1;

    ItemPrimaryPriceAction(Sprite sprite) {
        this.sprite = sprite;
    }

    public void execute() {
        MessageManager.getInstance().buyItem(target, sprite.id, currency);
    }
}
