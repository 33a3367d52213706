import javax.microedition.lcdui.Graphics;

/** A screen of the game: the loop calls handleInput(), update() and paint() on the current one. */
public abstract class Screen extends GameScreen implements CommandListener {

    /**
     * Makes this the screen the loop drives; an override that skips this call leaves the old
     * screen current.
     */
    public void onEnter() {
        DisplayState.currentScreen = this;
    }

    /** Fires the soft-key commands by their keys, or by a tap on the bottom bar. */
    public void handleInput() {
        DisplayState.touchBar.handleInput(leftCommand, centerCommand, rightCommand);
    }

    public abstract void update();

    /** Draws the soft-key commands over what the screen drew. */
    public void paint(Graphics g) {
        // The clip is reset first, so a clip the screen left set cannot cut off the soft-key bar.
        DisplayState.resetClip(g);
        DrawUtil.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }

    public void handleCommand(int command, int param) {
    }

    public void handleDialogResult(int command) {
    }
}
