/** A decoder of server messages: made once, it registers itself with the connection. */
abstract class BaseHandler implements PacketListener {
    BaseHandler() {
        Connection.listeners.addElement(this);
    }
}
