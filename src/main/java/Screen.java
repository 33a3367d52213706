import javax.microedition.lcdui.Graphics;

/** A screen of the game: the loop calls handleInput(), update() and paint() on the current one. */
public abstract class Screen extends GameScreen implements CommandListener {

    public void onEnter() {
        DisplayState.currentScreen = this;
    }

    /** Fires the soft-key commands: keys (left/right soft key, fire) and touches on the bottom bar. */
    public void handleInput() {
        MenuItem item = null;
        if (DisplayState.isKeyPressed(DisplayState.KEY_SOFT_LEFT)) {
            item = leftCommand;
        } else if (DisplayState.isKeyPressed(DisplayState.KEY_SOFT_RIGHT)) {
            item = rightCommand;
        } else if (DisplayState.isKeyPressed(5)) {
            item = centerCommand;
        }
        if (item != null) {
            DisplayState.clearKeys();
            item.perform(this);
        } else {
            DisplayState.touchBar.handleInput(leftCommand, centerCommand, rightCommand);
        }
    }

    public abstract void update();

    /** Draws the soft-key commands over what the screen drew. */
    public void paint(Graphics g) {
        DisplayState.resetClip(g);
        DrawUtil.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }

    public void handleCommand(int command, int param) {
    }

    public void handleDialogResult(int command) {
    }
}
