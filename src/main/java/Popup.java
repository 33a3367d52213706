/** A panel over the current screen; while shown (Game.popup) it takes the input. */
public class Popup extends Screen {

    /**
     * Does nothing each frame; a popup that changes over time overrides it.
     */
    public void update() {
    }
}
