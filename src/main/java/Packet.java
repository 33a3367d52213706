import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One message of the game-server link: a received one (type, in over its payload) or one being
 * written field by field (b, s, i, bool, utf) and then sent.
 */
final class Packet {
    final byte type;
    DataInputStream in;
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;

    /**
     * A received message; the handler reads its fields from in in the order the server wrote them.
     */
    Packet(byte type, byte[] payload) {
        this.type = type;
        in = new DataInputStream(new ByteArrayInputStream(payload));
    }

    /**
     * A message to send; the writers below fill buffer through out.
     */
    Packet(byte type) {
        this.type = type;
        out = new DataOutputStream(buffer = new ByteArrayOutputStream());
    }

    /**
     * Each writer returns the packet so fields can be chained. b keeps only the low 8 bits of
     * value.
     */
    Packet b(int value) {
        try { out.writeByte(value); } catch (IOException e) { }
        return this;
    }

    /**
     * Writes the low 16 bits, high byte first; higher bits are dropped.
     */
    Packet s(int value) {
        try { out.writeShort(value); } catch (IOException e) { }
        return this;
    }

    Packet i(int value) {
        try { out.writeInt(value); } catch (IOException e) { }
        return this;
    }

    Packet bool(boolean value) {
        try { out.writeBoolean(value); } catch (IOException e) { }
        return this;
    }

    /**
     * Writes a two-byte length followed by the string in Java's modified UTF-8.
     */
    Packet utf(String value) {
        try { out.writeUTF(value); } catch (IOException e) { }
        return this;
    }

    /**
     * Only for packets made with Packet(byte): a received packet has no buffer.
     */
    void send() {
        Connection.getInstance().send(type, buffer.toByteArray());
    }
}
