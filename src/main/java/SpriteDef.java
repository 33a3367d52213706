/** A sprite frame cut from a sheet: position and size in tiles of GameScreen.cellSize. */
public final class SpriteDef {
    public int sheet;
    /**
     * srcX, srcY, tilesW and tilesH count tiles; each times GameScreen.cellSize gives pixels.
     */
    public int srcX;
    public int srcY;
    public int tilesW;
    public int tilesH;
}
