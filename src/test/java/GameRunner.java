import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

/**
 * Starts the game once per test run in MicroEmulator's window-less host, in this class loader,
 * connected to the game server's stand-in (stubs/) that plays the scripts in src/test/resources/scripts.
 */
public final class GameRunner {
    static final int PORT = Integer.getInteger("stub.port", 7100);
    /**
     * Static, so the server and emulator start once per JVM and every later test reuses them.
     */
    private static boolean started;
    /** The screen that was current when the game had started. */
    static Screen firstScreen;

    public static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            Thread stub = new Thread(() -> {
                try {
                    GameServerStub.main(new String[]{String.valueOf(PORT), "src/test/resources/scripts"});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            stub.setDaemon(true);
            stub.start();
            // Gives the server thread time to listen before the game connects.
            Thread.sleep(300);
            File jad = File.createTempFile("test", ".jad");
            try (FileWriter out = new FileWriter(jad)) {
                // Server-Address uses PORT, and both topic sources use PORT + 1.
                out.write("MIDlet-1: NothingGame,,NothingGameMidlet\nMIDlet-Name: NothingGame\nMIDlet-Vendor: NothingGame\n"
                        + "MIDlet-Version: 2.2.2\nServer-Address: socket://127.0.0.1:" + PORT + "\n"
                        + "Topic-Sources-0: http://127.0.0.1:" + (PORT + 1) + "/missing.txt http://127.0.0.1:" + (PORT + 1) + "/topics.txt\n");
            }
            // --usesystemclassloader loads the game in this class loader, so tests can read and
            // set its static fields.
            org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", jad.getPath(), "NothingGameMidlet"});
            until("connected", () -> Connection.getInstance().isConnected());
            firstScreen = DisplayState.currentScreen;
        }
        // Each call waits two frames so the state a test set just before is picked up by the loop.
        waitFrames(2);
    }

    /** Waits until the loop has run the given number of further frames. */
    public static void waitFrames(int frames) throws InterruptedException {
        int end = DisplayState.tick + frames;
        // Gives up after 200 x 20 ms = 4 s without failing. Callers must check the result
        // themselves.
        for (int i = 0; i < 200 && DisplayState.tick < end; i++) {
            Thread.sleep(20);
        }
    }

    /** Waits up to 5 s for the condition, and fails when it does not come. */
    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // 250 x 20 ms = 5 s.
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("never came: " + what);
    }

    /** How many messages the stand-in has received so far. */
    public static int mark() {
        // received is filled by the server thread, so every read locks it.
        synchronized (GameServerStub.received) {
            return GameServerStub.received.size();
        }
    }

    /** The first message of the type that the stand-in received after the mark, as it printed it. */
    public static String sent(int type, int mark) throws InterruptedException {
        String prefix = "client -> type " + type + " ";
        for (int i = 0; i < 250; i++) {
            synchronized (GameServerStub.received) {
                // Only messages from the mark on count, so an earlier message of the same type is
                // ignored.
                for (int j = mark; j < GameServerStub.received.size(); j++) {
                    if (GameServerStub.received.get(j).startsWith(prefix)) {
                        return GameServerStub.received.get(j);
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the stand-in never received type " + type);
    }

    /** Presses a key by its key code (Canvas.KEY_NUM0.., -6 and -7 the soft keys) for one frame. */
    public static void press(int keyCode) throws InterruptedException {
        DisplayState.canvas.keyPressed(keyCode);
        // Two frames let the loop handle the press before the test goes on.
        waitFrames(2);
    }
}
