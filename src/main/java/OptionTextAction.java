/** Answers the server's text list with the chosen row, after showing its amount. */
final class OptionTextAction implements Action {
    private final String[] counts;
    private final int index;
    private final int cityId;
    private final int listType;

    OptionTextAction(String[] counts, int index, int cityId, int listType) {
        this.counts = counts;
        this.index = index;
        this.cityId = cityId;
        this.listType = listType;
    }

    /**
     * The amount at index is shown before the answer goes out. The row index, not an item id, is
     * sent, and index must lie within counts.
     */
    public void execute() {
        Game.showMessage(counts[index]);
        MessageManager.getInstance().chooseOption(listType, cityId, index);
    }
}
