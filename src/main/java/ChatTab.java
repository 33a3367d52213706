import java.util.Vector;

/**
 * A tab of the chat: its title, whom it talks to (id: -1 everyone, -2 a request), its lines and
 * its own soft keys (left, right; null for the chat's own). input tells whether one can write in it.
 */
public class ChatTab {
    public final String title;
    public final int id;
    public final MenuItem left;
    public final MenuItem right;
    public final boolean input;
    public final Vector lines = new Vector();
    public boolean unread;

    public ChatTab(String title, int id, MenuItem left, MenuItem right, boolean input) {
        this.title = title;
        this.id = id;
        this.left = left;
        this.right = right;
        this.input = input;
    }

    public void setText(String text) {
        lines.removeAllElements();
        append(text);
    }

    /** Adds a line, keeping the last 50. */
    public void append(String line) {
        lines.addElement(line);
        if (lines.size() > 50) {
            lines.removeElementAt(0);
        }
        unread = true;
    }
}
