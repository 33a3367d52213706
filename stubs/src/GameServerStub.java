import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the game server (the real one is not part of this project). Usage:
 *   java -cp stubs/classes GameServerStub PORT SCRIPT   (or a folder: every *.script in it)
 * Listens on 127.0.0.1:PORT for the game client, prints every message the client sends (type and
 * payload in hex) and sends the messages the SCRIPT lists, each when the client sends the given type
 * (or at connect). On 127.0.0.1:PORT+1 it answers an http GET /NAME with the file NAME beside the
 * script (the topic sources). A message on the wire: type byte, int payload length, payload.
 * Script lines: WHEN TYPE FIELD... where WHEN is "connect" or a client type, and each FIELD is
 * byte N | short N | int N | boolean true/false | utf "text" | bytes HEX|@file | blob HEX|@file
 * (blob = int length, then the bytes). "#" starts a comment line.
 */
public class GameServerStub {
    static final List<String[]> script = new ArrayList<>();
    static File dir;
    /** What the client sent, as printed; tests read it. */
    static final List<String> received = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        File file = new File(args[1]).getAbsoluteFile();
        dir = file.isDirectory() ? file : file.getParentFile();
        File[] files = file.isDirectory() ? dir.listFiles((d, name) -> name.endsWith(".script")) : new File[]{file};
        Pattern token = Pattern.compile("\"([^\"]*)\"|(\\S+)");
        for (File each : files)
        for (String line : Files.readAllLines(each.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            List<String> words = new ArrayList<>();
            for (Matcher m = token.matcher(line); m.find(); ) words.add(m.group(1) != null ? m.group(1) : m.group(2));
            script.add(words.toArray(new String[0]));
        }
        int port = Integer.parseInt(args[0]);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, port + 1), 0);
        http.createContext("/", ex -> {
            File f = new File(dir, ex.getRequestURI().getPath().substring(1));
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            System.out.println("http GET " + ex.getRequestURI() + " -> " + body.length + " bytes");
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        ServerSocket server = new ServerSocket(port, 5, loopback);
        System.out.println("game server stub on " + loopback.getHostAddress() + ":" + port + ", http on " + (port + 1));
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    static void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            System.out.println("client connected");
            reply(out, "connect");
            while (true) {
                byte type = in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                StringBuilder hex = new StringBuilder();
                for (byte b : payload) hex.append(String.format(" %02x", b));
                String line = "client -> type " + type + " (" + payload.length + " bytes):" + hex;
                System.out.println(line);
                synchronized (received) {
                    received.add(line);
                }
                reply(out, String.valueOf(type));
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e);
        }
    }

    static void reply(DataOutputStream out, String when) throws IOException {
        for (String[] line : script) {
            if (!line[0].equals(when)) continue;
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream payload = new DataOutputStream(buffer);
            for (int i = 2; i + 1 < line.length; i += 2) {
                String kind = line[i], value = line[i + 1];
                switch (kind) {
                    case "byte": payload.writeByte(Integer.parseInt(value)); break;
                    case "short": payload.writeShort(Integer.parseInt(value)); break;
                    case "int": payload.writeInt(Integer.parseInt(value)); break;
                    case "boolean": payload.writeBoolean(Boolean.parseBoolean(value)); break;
                    case "utf": payload.writeUTF(value); break;
                    case "bytes": payload.write(bytes(value)); break;
                    case "blob": byte[] b = bytes(value); payload.writeInt(b.length); payload.write(b); break;
                    default: throw new IOException("unknown field type " + kind);
                }
            }
            out.writeByte(Integer.parseInt(line[1]));
            out.writeInt(buffer.size());
            buffer.writeTo(out);
            out.flush();
            System.out.println("server -> type " + line[1] + " (" + buffer.size() + " bytes)");
        }
    }

    static byte[] bytes(String value) throws IOException {
        if (value.startsWith("@")) return Files.readAllBytes(new File(dir, value.substring(1)).toPath());
        byte[] b = new byte[value.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
