import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map view (Game.mapView): loads a map, moves what stands on it, walks the home avatar by keys
 * and touch, selects what is near it or touched, takes the map's links, and draws the map.
 */
public final class MapView {
    /** The link the home avatar stands on; a link leads on only when it is stepped onto. */
    private Entity onLink;
    /**
     * False from loadMap until the first update ends, so a link under the arrival point does not
     * fire on arrival.
     */
    private boolean armed;

    /** Loads map id - 1 (the caller passes the map's id plus one): empty, with the home avatar. */
    public void loadMap(int id) {
        // Stored zero-based: a caller passing 6 loads map 5.
        TileMap.mapId = id - 1;
        MapScreen.overlays.removeAllElements();
        TileMap.objects.removeAllElements();
        TileMap.decorations.removeAllElements();
        TileMap.events = null;
        TileMap.selectedObject = null;
        // The lists are cleared first, so the home avatar is the only object on a fresh map.
        TileMap.addAvatar(NothingGameMidlet.homeCity);
        NothingGameMidlet.homeCity.setPosition(NothingGameMidlet.homeCity.x, NothingGameMidlet.homeCity.y);
        armed = false;
        MapCamera.getInstance().reset();
        refresh();
    }

    /** Takes the map's new tiles: loads the tile sheet when first needed and centres the view. */
    public void refresh() {
        // Used only when the sheet is first made, so a later scale change keeps the old frame
        // size.
        int size = TileMap.tileSize * GameScreen.scale;
        if (MapScreen.tileMap == null) {
            try {
                MapScreen.tileMap = new SpriteSheet(Image.createImage("/on/tm.on"), size, size);
            } catch (IOException e) {
                // On failure the sheet stays null. Paint then skips the tiles, and the next
                // refresh tries again.
                e.printStackTrace();
            }
        }
        MapCamera.getInstance().center();
    }

    public void update() {
        Avatar home = NothingGameMidlet.homeCity;
        // Walks backwards and rechecks the size, because an update can remove objects from the
        // list.
        for (int i = TileMap.objects.size() - 1; i >= 0; i--) {
            if (i < TileMap.objects.size() && TileMap.objects.elementAt(i) != home) {
                ((Entity) TileMap.objects.elementAt(i)).update();
            }
        }
        // Only the head event counts down. Later events wait their turn, so their delays add up.
        if (TileMap.events != null && TileMap.events.size() > 0) {
            GameEvent event = (GameEvent) TileMap.events.elementAt(0);
            if (--event.delay <= 0) {
                TileMap.events.removeElementAt(0);
                // Removed before it runs, so an action that adds to or clears the events finds the
                // list without it.
                event.action.execute();
            }
        }
        if (Game.viewMode == 0) {
            // In view mode 0 the selection follows the avatar: the nearest within 40 on each
            // update, or null when there is none.
            select(nearest(home.x, home.y, 40));
        }
        // A teleport ends only once the avatar is idle on its target. Until then links are
        // ignored.
        if (Teleport.pending && home.isIdle() && home.x == Teleport.target.x && home.y == Teleport.target.y) {
            Teleport.pending = false;
        }
        Entity link = null;
        for (int i = 0; i < TileMap.decorations.size(); i++) {
            Entity spot = (Entity) TileMap.decorations.elementAt(i);
            // Within 12 units on both axes. When several links match, the last one in the list
            // wins.
            if (MathUtil.abs(spot.x - home.x) < 12 && MathUtil.abs(spot.y - home.y) < 12) {
                link = spot;
            }
        }
        // Fires only on stepping onto a different link. Standing on one, or arriving on one at
        // load, does not repeat the request.
        if (link != onLink && link != null && armed && !Teleport.pending) {
            Game.startWaiting();
            // The link's type is the map id requested.
            ClipboardManager.getInstance().requestMap(link.type, -1);
        }
        onLink = link;
        armed = true;
        MapCamera.getInstance().center();
    }

    public void handleInput() {
        Avatar home = NothingGameMidlet.homeCity;
        // Touches on the soft-key bar are left for the soft keys.
        if (Game.pointerPressed && Game.pointerY < Game.screenHeight - GameScreen.softkeyHeight) {
            // Cleared so that one touch is handled only once.
            Game.pointerPressed = false;
            MapCamera camera = MapCamera.getInstance();
            // Screen to map units: add the view offset, then divide by the unit size. For example,
            // pointer 50 with view 30 at unit 2 gives 40.
            int x = (Game.pointerX + camera.viewX) / Entity.unitSize;
            int y = (Game.pointerY + camera.viewY) / Entity.unitSize;
            Entity touched = nearest(x, y + 16, 20);
            select(touched);
            // A walk is sent only when nothing was hit, the avatar is in state 0 and the spot is
            // clear.
            if (touched == null && home.state == 0 && TileMap.isClear(x, y)) {
                MapScreen.sendMove(x, y, x < home.x ? Direction.left : 0);
            }
        }
        if (home.state == 0 && home.isIdle()) {
            // Each key press moves half a tile.
            int step = TileMap.tileSize / 2;
            int mx = Game.isKeyPressed(4) ? -step : Game.isKeyPressed(6) ? step : 0;
            // Horizontal keys win, so a diagonal press moves only sideways.
            int my = mx != 0 ? 0 : Game.isKeyPressed(2) ? -step : Game.isKeyPressed(8) ? step : 0;
            if ((mx != 0 || my != 0) && TileMap.isClear(home.x + mx, home.y + my)) {
                // Facing changes only on horizontal moves. Vertical moves keep the current facing.
                MapScreen.sendMove(home.x + mx, home.y + my, mx < 0 ? Direction.left : mx > 0 ? 0 : home.facing);
            }
        }
    }

    /** The avatar (not the home one) or dropped item nearest (x, y) within range, or null. */
    private static Entity nearest(int x, int y, int range) {
        Entity found = null;
        // Starts at the range, so only objects strictly closer than it can be found.
        int best = range;
        for (int i = 0; i < TileMap.objects.size(); i++) {
            Entity e = (Entity) TileMap.objects.elementAt(i);
            int d = MathUtil.distance(x, y, e.x, e.y);
            // Types 0 and 5 are the avatars and dropped items of the objects list.
            if ((e.type == 0 || e.type == 5) && e != NothingGameMidlet.homeCity && d < best) {
                best = d;
                found = e;
            }
        }
        return found;
    }

    private static void select(Entity e) {
        TileMap.selectedObject = e;
        // Only an avatar becomes the selected city. Any other pick clears it, which turns off # in
        // KeyRouter.
        MapScreen.selectedCity = e instanceof Avatar ? (Avatar) e : null;
    }

    public void paint(Graphics g) {
        MapCamera camera = MapCamera.getInstance();
        g.setColor(TileMap.backgroundColor);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        int size = TileMap.tileSize * Entity.unitSize;
        if (TileMap.tiles != null && MapScreen.tileMap != null) {
            // Starts at the first row under the view and stops at the screen's edge or the map's
            // end.
            for (int row = camera.viewY / size; row < TileMap.mapHeight && row * size < camera.viewY + Game.screenHeight; row++) {
                for (int col = camera.viewX / size; col < TileMap.mapWidth && col * size < camera.viewX + Game.screenWidth; col++) {
                    // The tiles hold one frame per cell, row by row, so cell (col, row) is at row
                    // * mapWidth + col.
                    MapScreen.tileMap.drawFrame(TileMap.tiles[row * TileMap.mapWidth + col], col * size - camera.viewX,
                            row * size - camera.viewY, 0, Graphics.TOP | Graphics.LEFT, g);
                }
            }
        }
        // Links and objects are drawn in map pixels. The translate back afterwards returns later
        // drawing to screen space.
        g.translate(-camera.viewX, -camera.viewY);
        for (int i = 0; i < TileMap.decorations.size(); i++) {
            Entity spot = (Entity) TileMap.decorations.elementAt(i);
            g.setColor(0xFFE070);
            g.drawRect((spot.x - 10) * Entity.unitSize, (spot.y - 6) * Entity.unitSize, 20 * Entity.unitSize, 12 * Entity.unitSize);
            Game.smallFont.drawString(g, spot.text, spot.x * Entity.unitSize, (spot.y + 6) * Entity.unitSize, 2);
        }
        TileMap.sortDrawOrder(TileMap.drawOrder);
        for (int i = 0; i < TileMap.objects.size(); i++) {
            ((Entity) TileMap.objects.elementAt(i)).paint(g);
        }
        g.translate(camera.viewX, camera.viewY);
    }

    /** Draws the mini map in the top right corner, with the home avatar's spot on it. */
    public void paintOverlay(Graphics g) {
        Image mini = TileMap.miniMap;
        // Without a map size, the scaling below would divide by zero.
        if (mini == null || TileMap.mapWidth == 0) {
            return;
        }
        int left = Game.screenWidth - mini.getWidth() - 2;
        g.drawImage(mini, left, 2, Graphics.TOP | Graphics.LEFT);
        Entity home = NothingGameMidlet.homeCity;
        g.setColor(0xFF0000);
        // Map units scaled to mini map pixels. For example, x 160 on a 320-unit-wide map with a
        // 40-pixel mini map puts the 3x3 dot around pixel 20.
        g.fillRect(left + home.x * mini.getWidth() / (TileMap.mapWidth * TileMap.tileSize) - 1,
                1 + home.y * mini.getHeight() / (TileMap.mapHeight * TileMap.tileSize), 3, 3);
    }
}
