/** Whether a sync with the server is running; the grid menu's city menu waits while it is. */
final class SyncState {
    /**
     * True while a sync runs; the city menu checks it before opening.
     */
    static boolean busy;
}
