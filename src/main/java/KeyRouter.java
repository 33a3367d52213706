import javax.microedition.lcdui.Canvas;

/**
 * Turns the keys pressed on the map and the world map into the map's key actions
 * (MapScreen.handleKeyAction): * the settings (0), # the selected avatar's profile (2), 4 leaving
 * the world map (52); 1 the placing of the home's items (MapScreen.onMenuKey(1)); 0 opens the chat.
 */
public final class KeyRouter {
    private static KeyRouter instance;

    /**
     * Made on first use, and one router then serves every map.
     */
    public static KeyRouter getInstance() {
        if (instance == null) {
            instance = new KeyRouter();
        }
        return instance;
    }

    public void dispatch(int keyCode, MapScreen screen) {
        if (keyCode == Canvas.KEY_STAR) {
            screen.handleKeyAction(0, keyCode);
        } else if (keyCode == Canvas.KEY_POUND && MapScreen.selectedCity != null) {
            screen.handleKeyAction(2, keyCode);
        } else if (keyCode == Canvas.KEY_NUM4) {
            screen.handleKeyAction(52, keyCode);
        } else if (keyCode == Canvas.KEY_NUM1) {
            screen.onMenuKey(1, -1);
        } else if (keyCode == Canvas.KEY_NUM0) {
            MapScreen.resumeScreen();
        }
    }
}
