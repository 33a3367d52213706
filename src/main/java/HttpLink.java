import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/** An http:// GET of a text; a ConnectionWatchdog closes the link if it still waits after 20 s. */
final class HttpLink {
    static boolean timedOut;
    boolean waiting;
    boolean active;
    private HttpConnection connection;

    static Object getConnection(HttpLink link) {
        return link.connection;
    }

    /** The text at url (UTF-8), or null when the GET fails or times out. */
    static String fetch(String url) {
        LinkRequest request = new LinkRequest();
        HttpLink link = request.link;
        // Cleared at the start of every fetch.
        timedOut = false;
        // The flags are set before the watchdog starts, so it sees a waiting link.
        link.waiting = link.active = true;
        // The watchdog starts before the open, so a hanging open is timed too.
        new Thread(new ConnectionWatchdog(request)).start();
        try {
            link.connection = (HttpConnection) Connector.open(url);
            InputStream in = link.connection.openInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            // Reads byte by byte to the end of the stream.
            for (int c; (c = in.read()) != -1; ) {
                text.write(c);
            }
            in.close();
            link.connection.close();
            return new String(text.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // Every failure gives null, including a link the watchdog closed.
            return null;
        } finally {
            // The flags are cleared on success and on failure alike, so the watchdog sees the link
            // finished.
            link.waiting = link.active = false;
        }
    }
}
