import javax.microedition.lcdui.Image;

/** The map's marker image, and the state of the placing cursor that is drawn with it. */
final class GameAssets {
    /**
     * Stays idleState until setState changes it.
     */
    static final int idleState = 0;
    static final int placingState = 1;
    static int state = idleState;
    static Image markerImage;

    static {
        try {
            // If the load fails, the error is printed and markerImage stays null.
            markerImage = Image.createImage(Texts.resourcePath() + "/on/marker.on");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void setState(int newState) {
        state = newState;
    }
}
