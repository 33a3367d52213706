/** The grid menu's item report: opens the inventory of the home city. */
final class ReportPanel {
    private static ReportPanel instance;

    static ReportPanel getInstance() {
        if (instance == null) {
            instance = new ReportPanel();
        }
        return instance;
    }

    /**
     * keep is handed on to the inventory unchanged.
     */
    void open(boolean keep) {
        Inventory.getInstance().open(keep);
    }
}
