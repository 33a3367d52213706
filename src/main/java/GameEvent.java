/** Something that happens on the map after a number of frames (TileMap.events, one at a time). */
public class GameEvent {
    /**
     * Frames still to wait before the action runs.
     */
    public int delay;
    public final Action action;

    public GameEvent(int delay, Action action) {
        this.delay = delay;
        this.action = action;
    }
}
