/** Leaves the item screen. It holds the tab's list command, which the screen's refresh runs. */
final class BackAction implements Action {
    final MenuItem list;

    BackAction(MenuItem list) {
        this.list = list;
    }

    public void execute() {
        ItemScreen.getInstance().close();
    }
}
