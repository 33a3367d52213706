import javax.microedition.lcdui.Graphics;

/** Opens the map from the games grid: a curtain draws back over the map, then the map takes over. */
public final class TransitionScreen extends BaseScreen {
    private static TransitionScreen instance;
    private int step;

    public static TransitionScreen getInstance() {
        if (instance == null) {
            instance = new TransitionScreen();
        }
        return instance;
    }

    public void show() {
        step = 0;
        onEnter();
    }

    public void update() {
        // After 10 updates the map becomes the current screen.
        if (++step >= 10) {
            MapScreen.getInstance().onEnter();
        }
    }

    public void paint(Graphics g) {
        MapScreen.getInstance().paintOverlay(g);
        // Each band shrinks from half the height to 0; at step 5 on a 480-high screen it is 120.
        int h = Game.screenHeight * (10 - step) / 20;
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, h);
        g.fillRect(0, Game.screenHeight - h, Game.screenWidth, h);
    }
}
