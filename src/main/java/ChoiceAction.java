/** Asks to confirm the chosen catalogue entry. */
final class ChoiceAction implements Action {
    private final CatalogEntry entry;

    ChoiceAction(MapScreen screen, CatalogEntry entry) {
        this.entry = entry;
    }

    public void execute() {
        MapScreen.showDetail(entry);
    }
}
