import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The world map: a grid of cells drawn from a tile sheet, with the cities on it as spots. Keys
 * and touch pick a spot; the select key (or a touch on a spot) goes there through selectListener.
 */
public final class WorldMapScreen extends BaseScreen {
    public static WorldMapScreen instance;
    /** Set when a new map is given: the picture is drawn again before it is shown. */
    public static boolean reloadPending;
    public int mode;
    public MapSelectListener selectListener;
    private SpriteSheet tiles;
    private byte[] cells;
    private Vector spots = new Vector();
    private int columns;
    private int cellSize;
    private int selected;
    private Image picture;

    public static WorldMapScreen getInstance() {
        if (instance == null) {
            instance = new WorldMapScreen();
        }
        return instance;
    }

    public void setMap(SpriteSheet tiles, byte[] cells, Vector spots, byte columns, int cellSize, MenuItem select) {
        this.tiles = tiles;
        this.cells = cells;
        this.spots = spots;
        this.columns = columns;
        this.cellSize = cellSize;
        centerCommand = select;
        // Selection restarts at the first spot. spots must not be empty, or selectedSpot, originX
        // and originY fail.
        selected = 0;
    }

    public void show() {
        onEnter();
    }

    public MapSpot selectedSpot() {
        return (MapSpot) spots.elementAt(selected);
    }

    public void onTick(int key) {
        KeyRouter.getInstance().dispatch(key, MapScreen.getInstance());
    }

    public void handleInput() {
        int count = spots.size();
        if (count > 0) {
            if (Game.isKeyPressed(4) || Game.isKeyPressed(2)) {
                // Left or up steps back and wraps. Adding count keeps the remainder non-negative,
                // so spot 0 of 5 goes to 4.
                selected = (selected + count - 1) % count;
            } else if (Game.isKeyPressed(6) || Game.isKeyPressed(8)) {
                selected = (selected + 1) % count;
            }
            if (Game.pointerPressed) {
                for (int i = 0; i < count; i++) {
                    MapSpot spot = (MapSpot) spots.elementAt(i);
                    // The hit test uses the origin of the current selection, before selected
                    // changes.
                    if (Game.isPointerIn(originX() + spot.x * cellSize, originY() + spot.y * cellSize, cellSize, cellSize)) {
                        // Consumed so that the same touch is not taken again on the next frame.
                        Game.pointerPressed = false;
                        selected = i;
                        centerCommand.perform(this);
                        return;
                    }
                }
            }
        }
        super.handleInput();
    }

    public void update() {
    }

    /** The picture's left edge: the selected spot centred, the picture kept on the screen. */
    private int originX() {
        int x = Game.centerX - ((MapSpot) spots.elementAt(selected)).x * cellSize;
        // Clamped so no gap shows past either edge. With a screen 240 wide, 20 columns of 16 (320)
        // and centre 120, a spot in column 19 gives -184, which becomes -80. If the picture is
        // narrower than the screen, the max wins and the picture sits at the right edge.
        return Math.max(Math.min(x, 0), Game.screenWidth - columns * cellSize);
    }

    private int originY() {
        int y = Game.centerY - ((MapSpot) spots.elementAt(selected)).y * cellSize;
        // The number of rows is cells.length / columns. The clamp works the same way as in
        // originX.
        return Math.max(Math.min(y, 0), Game.screenHeight - cells.length / columns * cellSize);
    }

    public void paint(Graphics g) {
        Game.paintBackground(g);
        // The picture is built only here, so a map set without reloadPending keeps showing the old
        // picture.
        if (reloadPending) {
            reloadPending = false;
            picture = Image.createImage(columns * cellSize, cells.length / columns * cellSize);
            Graphics pg = picture.getGraphics();
            pg.setColor(0x2060A0);
            pg.fillRect(0, 0, picture.getWidth(), picture.getHeight());
            for (int i = 0; i < cells.length; i++) {
                // Negative cell codes draw no tile and leave the blue background.
                if (cells[i] >= 0) {
                    tiles.drawFrame(cells[i], i % columns * cellSize, i / columns * cellSize, 0, Graphics.TOP | Graphics.LEFT, pg);
                }
            }
        }
        // With no spots there is no origin to compute, so only the background and the commands are
        // drawn.
        if (spots.size() > 0) {
            int ox = originX();
            int oy = originY();
            g.drawImage(picture, ox, oy, Graphics.TOP | Graphics.LEFT);
            for (int i = 0; i < spots.size(); i++) {
                MapSpot spot = (MapSpot) spots.elementAt(i);
                g.setColor(i == selected ? 0xFF4020 : 0xFFE070);
                // Each spot is inset 2 pixels per side. The selected one is red and the others are
                // yellow.
                g.fillRect(ox + spot.x * cellSize + 2, oy + spot.y * cellSize + 2, cellSize - 4, cellSize - 4);
            }
            Game.largeFont.drawString(g, selectedSpot().name, Game.centerX, 2, 2);
        }
        DrawUtil.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }
}
