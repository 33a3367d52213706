import java.util.Vector;

/** The requests of other players waiting for an answer. */
public final class RequestQueue {
    private static RequestQueue instance;
    /**
     * Final: clear empties it in place, so every holder of this vector sees the change.
     */
    public final Vector requests = new Vector();

    public static RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    public void clear() {
        requests.removeAllElements();
    }
}
