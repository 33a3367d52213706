import java.util.Vector;

/** The player's friends and the one selected in their list. */
public final class FriendList {
    private static FriendList instance;
    public final Vector friends = new Vector();
    public int selected;

    public static FriendList getInstance() {
        if (instance == null) {
            instance = new FriendList();
        }
        return instance;
    }

    public void clear() {
        // Empties the list but leaves selected as it is.
        friends.removeAllElements();
    }

    public void reset() {
        // Resets only the selection; the list itself is kept.
        selected = 0;
    }
}
