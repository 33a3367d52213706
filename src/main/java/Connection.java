import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The one socket to the game server. A reader thread opens it, frames each message (type byte,
 * int length, payload) into a Packet and hands it to every registered listener.
 */
final class Connection implements Runnable {
    static final Vector listeners = new Vector();
    private static Connection instance;
    int onlineCount;
    private boolean connected;
    private String url;
    private StreamConnection socket;
    private DataOutputStream out;

    static Connection getInstance() {
        if (instance == null) {
            instance = new Connection();
            // the two decoders register themselves (BaseHandler)
            PacketHandler.instance = new PacketHandler();
            // Made before any open, so no packet can arrive while no decoder is listening.
            new CityHandler();
        }
        return instance;
    }

    /** Connects to url (socket://host:port) on the reader thread. */
    void open(String url) {
        this.url = url;
        // Returns at once; isConnected stays false until the reader thread has opened both
        // streams.
        new Thread(this).start();
    }

    boolean isConnected() {
        return connected;
    }

    public void run() {
        try {
            socket = (StreamConnection) Connector.open(url);
            DataInputStream in = socket.openDataInputStream();
            out = socket.openDataOutputStream();
            connected = true;
            while (true) {
                byte type = in.readByte();
                // A negative length throws here and, like the end of the stream, ends the loop and
                // closes.
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                for (int i = 0; i < listeners.size(); i++) {
                    ((PacketListener) listeners.elementAt(i)).handlePacket(new Packet(type, payload));
                }
            }
        } catch (Exception e) {
            // Any failure ends the reader thread; nothing reconnects here.
            close();
        }
    }

    /**
     * Synchronized so frames sent from different threads never interleave on the stream.
     */
    synchronized void send(byte type, byte[] payload) {
        try {
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        } catch (Exception e) {
            close();
        }
    }

    void close() {
        connected = false;
        try {
            // Also reached when the open failed; then socket is null and the exception is dropped.
            socket.close();
        } catch (Exception e) {
        }
    }
}
