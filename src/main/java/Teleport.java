/**
 * A move to a spot of another map: the map is asked for, and once the player has entered it the
 * home avatar walks to the target (MapScreen.enterCity); pending until it stands there.
 */
public final class Teleport {
    public static boolean pending;
    public static Point target;

    public static void start(int mapId, int x, int y) {
        pending = true;
        // This target is kept until the avatar stands on it, and pending clears only then.
        target = new Point(x, y);
        Game.startWaiting();
        ClipboardManager.getInstance().requestMap(mapId, -1);
    }
}
