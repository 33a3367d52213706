/** The view over the map: the pixel at the screen's top left corner. */
public final class MapCamera {
    private static MapCamera instance;
    public int viewX;
    public int viewY;

    public static MapCamera getInstance() {
        if (instance == null) {
            instance = new MapCamera();
            instance.reset();
        }
        return instance;
    }

    public void reset() {
        viewX = 0;
        viewY = 0;
        // A reset also takes the current draw scale as the unit size.
        Entity.unitSize = GameScreen.scale;
    }

    /** Centres the view on the home avatar, within the map where its size is known. */
    public void center() {
        Entity home = NothingGameMidlet.homeCity;
        viewX = clamp(home.x * Entity.unitSize - DisplayState.centerX, TileMap.mapWidth * TileMap.tileSize * Entity.unitSize - DisplayState.screenWidth);
        viewY = clamp(home.y * Entity.unitSize - DisplayState.centerY, TileMap.mapHeight * TileMap.tileSize * Entity.unitSize - DisplayState.screenHeight);
    }

    private static int clamp(int view, int max) {
        // The upper bound applies only once the map's width is known, while the bound at 0 always
        // applies.
        if (TileMap.mapWidth > 0 && view > max) {
            view = max;
        }
        // Checked last, so a map smaller than the screen stays pinned at 0.
        return view < 0 ? 0 : view;
    }
}
