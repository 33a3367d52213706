/** Answers the server's item list (listType, e.g. 99 a gift to cityId) with the chosen item. */
final class OptionItemAction implements Action {
    private final Sprite item;
    private final int listType;
    private final int cityId;

    OptionItemAction(Sprite item, short[] items, int index, int listType, int cityId, String[] prices) {
        this.item = item;
        this.listType = listType;
        this.cityId = cityId;
    }

    public void execute() {
        Game.startWaiting();
        // Answers with the item's id, not its row index as OptionTextAction does; waiting starts
        // first.
        MessageManager.getInstance().chooseOption(listType, cityId, item.id);
    }
}
