/** The scene kept from the last map, dropped when the player's state is reset. */
public final class SceneCache {
    private static SceneCache instance;
    public Object current;

    /**
     * Created on the first call; every later call returns that same object.
     */
    public static SceneCache getInstance() {
        if (instance == null) {
            instance = new SceneCache();
        }
        return instance;
    }
}
