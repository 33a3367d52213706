/** Sends the confirmed catalogue entry; the server answers with MapScreen.onCatalogResult. */
final class DetailConfirmAction implements Action {
    private final CatalogEntry entry;

    DetailConfirmAction(CatalogEntry entry) {
        this.entry = entry;
    }

    public void execute() {
        // Waiting starts before the request, so the answer cannot arrive ahead of it.
        Game.startWaiting();
        MessageManager.getInstance().requestEntry(entry.id);
    }
}
