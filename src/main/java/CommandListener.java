/** Receives the command of a fired menu item or soft key. */
public interface CommandListener {
    /**
     * The command and param come as the fired item or soft key holds them.
     */
    void handleCommand(int command, int param);
}
