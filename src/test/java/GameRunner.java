/** Starts the game once per test run in MicroEmulator's window-less host, in this class loader. */
public final class GameRunner {
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (!started) {
            started = true;
            org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "NothingGameMidlet"});
        }
        waitFrames(2);
    }

    /** Waits until the loop has run the given number of further frames. */
    public static void waitFrames(int frames) throws InterruptedException {
        int end = DisplayState.tick + frames;
        for (int i = 0; i < 200 && DisplayState.tick < end; i++) {
            Thread.sleep(20);
        }
    }
}
