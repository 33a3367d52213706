import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The farm: plots, animals, buildings and workers, under a cursor that keys and touch move. Its
 * state is what the farm messages bring (PacketHandler); its requests go out through MessageManager.
 */
public final class FarmScreen extends BaseScreen {
    /** Farm action codes, sent with MessageManager.farmAction(action, index). */
    static final int BUY_LAND = 0, ACCEPT = 1, SOW = 2, WATER = 3, WEED = 4, PEST = 5, HARVEST = 6, STEAL = 7,
            FEED = 8, CAPTURE = 9, STATUS = 10, EXIT = 11;
    /**
     * Indexed by action code, up to FEED. ACCEPT has an empty label, and the codes past FEED have
     * none, so add() must only get codes 0 to 8.
     */
    private static final String[] LABELS = {"Mua \u0111\u1ea5t", "", "Gieo h\u1ea1t", "T\u01b0\u1edbi n\u01b0\u1edbc",
            "L\u00e0m c\u1ecf", "B\u1eaft s\u00e2u", "Thu ho\u1ea1ch", "Tr\u1ed9m", "Cho \u0103n"};
    /** Ground colours by tile code (message 54): grass, soil, path, water. */
    private static final int[] GROUND = {0x5DA130, 0x9C6B3C, 0xC8B070, 0x3A78C8};

    public static FarmScreen instance;
    public static Vector plots = new Vector(), fieldItems = new Vector(), storage = new Vector(),
            shopItems = new Vector(), items = new Vector(), tools = new Vector(), holdItems = new Vector();
    /** Pens (Points with typeId): -8 those of walking animals, -7 those of flying and swimming ones. */
    public static Vector animalSlots = new Vector(), animalSlots2 = new Vector();
    /** Workers (Items) loose on the farm: [0] on the ground, [1] in the air. */
    public static Vector[] workers = {new Vector(), new Vector()};
    private static Vector pieces = new Vector();
    public static FarmStatus farmStatus = new FarmStatus();
    /** level: the building under construction (0 none), levelTicks its seconds left. */
    public static int level, levelTicks, landCount, landMax, ownerId, eventValue, eventCount;
    public static int cursorX, cursorY, pendingIndex, brotherCount, landCost;
    /** The action under way, -1 none, and its tool's frame. */
    public static int actionType = -1, cutFrame;
    /** needsRefresh: a reload of the farm is awaited after a purchase. */
    public static boolean needsRefresh, visiting;
    public static short visitedId;
    public static String visitedName;
    public static SpriteSheet ibSprite, wgSprite, cutSprite, cutIcon, tcSprite, mSprite;
    public static Image buyLandImage;
    /**
     * The marker of the action under way. It stays in pieces and handleTarget() only moves it.
     */
    private static MapSprite tool = new MapSprite(-2, 0, 0, 0);
    private static MovingUnit focus;
    private ScoreBadge badge;
    private AnimatedSprite mill;
    private long lastSecond;

    /**
     * Created on first use and kept after that.
     */
    public static FarmScreen getInstance() {
        if (instance == null) {
            instance = new FarmScreen();
        }
        return instance;
    }

    private FarmScreen() {
        leftCommand = new MenuItem("Tr\u1ea1ng th\u00e1i", 2, this);
        centerCommand = new MenuItem(Text.selectText, 1, this);
        rightCommand = new IconItem("Tho\u00e1t");
        rightCommand.listener = this;
        // The badge sits in the top-right corner, 2 pixels in from both edges.
        badge = new ScoreBadge(DisplayState.screenWidth - Hud.badgeWidth / 2 - 2, Hud.badgeHeight / 2 + 2, 0, 0);
        // The mill stands at tile column 9, row 1, in pixels.
        mill = new AnimatedSprite(9 * tile(), tile(), 0, 0);
    }

    /** Message 60: the player's items and tools, seeds in storage and buildings. */
    public static void loadFarm(Vector itemList, Vector toolList, Vector hold, Vector seeds, Vector shop, byte brothers, int landBuyCost) {
        items = itemList;
        tools = toolList;
        holdItems = hold;
        storage = seeds;
        shopItems = shop;
        brotherCount = brothers;
        landCost = landBuyCost;
    }

    /** Loads the farm's sprite sheets and images (folder farm) once. */
    public static void loadResources() {
        // A loaded ib sheet marks the whole set as loaded. Every load must stay between open() and
        // close().
        if (ibSprite != null) {
            return;
        }
        // Sheet sizes are unscaled and multiplied by the scale. At scale 2, ib frames are 18 x 26
        // pixels.
        int s = GameScreen.scale;
        Resources.open("farm");
        ibSprite = SpriteSheet.load("ib", 9 * s, 13 * s);
        wgSprite = SpriteSheet.load("wg", 13 * s, 9 * s);
        cutSprite = SpriteSheet.load("cut", 16 * s, 16 * s);
        cutIcon = SpriteSheet.load("ci", 16 * s, 16 * s);
        tcSprite = SpriteSheet.load("tc", 32 * s, 32 * s);
        mSprite = SpriteSheet.load("m", 32 * s, 32 * s);
        buyLandImage = Resources.getImage("bl");
        // Filled by position, because FrameRect.imageIndex picks the image from this array.
        for (int i = 0; i < UnitTypes.sheetImages.length; i++) {
            UnitTypes.sheetImages[i] = Resources.getImage("s" + i);
        }
        Resources.close();
    }

    /** Asks for the farm of farmId (answered by message 61); waits visibly unless quiet. */
    public void requestLoad(int farmId, boolean quiet) {
        if (!quiet) {
            Game.startWaiting();
        }
        MessageManager.getInstance().requestFarm(farmId);
    }

    /** Takes a farm (message 61 or its changes) and shows it. */
    public void refreshPanels(int owner, Vector plotList, Vector units, int lands, int maxLands, int lvl, int ticks) {
        loadResources();
        ownerId = owner;
        plots = plotList;
        fieldItems = units;
        landCount = lands;
        landMax = maxLands;
        level = lvl;
        levelTicks = ticks;
        // Clearing the flag lets openMenu() work again after a purchase.
        needsRefresh = false;
        TileMap.units = units;
        // the ground of message 54 gives the farm's size, else it is 10 x 8 tiles
        TileMap.mapWidth = UnitTypes.tiles != null ? UnitTypes.tilesWide : 10;
        TileMap.mapHeight = UnitTypes.tiles != null ? UnitTypes.tilesHigh : 8;
        for (int i = 0; i < units.size(); i++) {
            MovingUnit m = (MovingUnit) units.elementAt(i);
            if (m.x == 0 && m.y == 0) { // a new animal starts somewhere on the farm
                m.setPosition(MathUtil.random(TileMap.mapWidth * TileMap.tileSize), MathUtil.random(TileMap.mapHeight * TileMap.tileSize));
            }
        }
        // A visited farm uses a different map id than the player's own farm.
        if (visiting) {
            TileMap.mapId = 53;
        } else {
            TileMap.mapId = 24;
        }
        // The layout is rebuilt before the wait ends and the screen is entered, so the first frame
        // shows the new plots.
        done();
        Game.stopWaiting();
        onEnter();
    }

    /** A tile's size in pixels (TileMap.tileSize map units). */
    private static int tile() {
        // For tileSize 16 and unitSize 2, a tile is 32 pixels.
        return TileMap.tileSize * Entity.unitSize;
    }

    /** An action is answered: the tool stops and the plots and pieces are laid out again. */
    private static void done() {
        // Resets the action and rebuilds pieces and pens from scratch, so repeated calls never
        // pile up sprites.
        actionType = -1;
        pieces.removeAllElements();
        animalSlots.removeAllElements();
        animalSlots2.removeAllElements();
        int t = TileMap.tileSize, ts = tile();
        for (int i = 0; i < plots.size(); i++) {
            Plot p = (Plot) plots.elementAt(i);
            // Plots are laid out row by row, four per row, starting at column 1, row 1. Plot 5
            // lands at column 2, row 2.
            p.col = 1 + i % 4;
            p.row = 1 + i / 4;
            if (p.kind == -1) {
                pieces.addElement(new MapSprite(-3, (p.col + 1) * t, (p.row + 1) * t, ts));
            }
        }
        // one pen per kind of animal, in a row below the plots
        for (int i = 0; i < fieldItems.size(); i++) {
            MovingUnit m = (MovingUnit) fieldItems.elementAt(i);
            // Animal kinds below 3 go to animalSlots (-8 pens), the rest to animalSlots2 (-7
            // pens).
            Vector slots = UnitTypes.get(m.typeId).kind < 3 ? animalSlots : animalSlots2;
            boolean seen = false;
            for (int j = 0; j < slots.size(); j++) {
                // One pen per typeId within each list, however many animals share that type.
                seen |= ((Point) slots.elementAt(j)).typeId == m.typeId;
            }
            if (!seen) {
                // Pens count across both lists and sit two tiles apart on row 6. The third pen (n
                // = 2) sits at tile 5.
                int n = animalSlots.size() + animalSlots2.size();
                Point slot = new Point((1 + n * 2) * t, 6 * t, m.typeId);
                slots.addElement(slot);
                pieces.addElement(new MapSprite(slots == animalSlots ? -8 : -7, slot.x, slot.y, ts));
            }
        }
        // Two fixed double-size pieces, at tile (7, 2) and tile (7, 4).
        pieces.addElement(new MapSprite(-6, 7 * t, 2 * t, 2 * ts));
        pieces.addElement(new MapSprite(-5, 7 * t, 4 * t, 2 * ts));
        // the player stands on the farm with its marker (-9) over its head, where the floats of its gains start
        Avatar me = NothingGameMidlet.player;
        // The player stands half a tile in from the left. Its marker is placed at the top of its
        // head.
        me.setPosition(t / 2, t + me.height);
        pieces.addElement(new MapSprite(-9, me.x, me.y - me.height, ts));
        pieces.addElement(new MapSprite(0, t, t, ts));
        // The tool is added last, so it is drawn over every other piece.
        pieces.addElement(tool);
    }

    public void refreshPlot(int index) {
        done();
    }

    public void refreshGradeState() {
        done();
    }

    /** The field unit at that index (a message names units by index). */
    public static MovingUnit fieldUnit(int index) {
        // The index must be inside fieldItems; elementAt() throws otherwise.
        return (MovingUnit) fieldItems.elementAt(index);
    }

    public static BuildingSprite getBuildingSprite(int id) {
        return UnitTypes.getBuildingSprite(id);
    }

    /** The player's building stack of that id, or null. */
    public static ItemStack findBuilding(int id) {
        return ItemStack.find(shopItems, id);
    }

    public static void storeSeed(SeedType seed, short count) {
        ItemStack.add(storage, seed.id, count);
    }

    public static void storeAnimal(UnitType type, short count) {
        ItemStack.add(storage, type.id, count);
    }

    /** Floats the change of a shown plot's or animal's value (before the new value is stored). */
    public static void showPlotChange(int old, int now, Plot plot, MovingUnit unit) {
        // Nothing floats when the value is unchanged or the farm is not showing. Old 3 and new 5
        // float +2.
        if (old == now || Game.currentScreen != instance) {
            return;
        }
        if (plot != null && plots.contains(plot)) {
            // Plot positions are already in pixels. A unit's position is in map units and is
            // scaled by unitSize.
            DisplayState.spawnFloat(now - old, plot.col * tile(), plot.row * tile(), -1);
        }
        if (unit != null && fieldItems.contains(unit)) {
            DisplayState.spawnFloat(now - old, unit.x * Entity.unitSize, unit.y * Entity.unitSize, -1);
        }
    }

    /** Message 74: the growth time left of plot index. */
    public void updateField(int index, int time) {
        Plot p = (Plot) plots.elementAt(index);
        p.growthStage = (short) time;
        // The time arrives in minutes and is counted down in seconds. A time of 3 gives 180,
        // painted as 3:0.
        p.growthTicks = time * 60;
    }

    /** Message 63: the growth time left of the plot at column x, row y. */
    public void setPlotProgress(int x, int y, int time) {
        // Every plot at that column and row is updated; the loop does not stop at the first match.
        for (int i = 0; i < plots.size(); i++) {
            Plot p = (Plot) plots.elementAt(i);
            if (p.col == x && p.row == y) {
                updateField(i, time);
            }
        }
    }

    /** Message 73: the recipe of the cooker (slot 0) or the machine house, -1 idle. */
    public void updateSlot(int slot, int recipe) {
        if (slot == 0) {
            CookerHouse.activeRecipe = recipe;
        } else {
            MachineHouse.activeRecipe = recipe;
        }
    }

    /** Message 64: workers of a kind leave (state 0) or one comes, on the ground (1) or in the air (2). */
    public void setWorkerState(int kind, int state) {
        for (int g = 0; g < 2; g++) {
            // Walks backwards so removing an element does not skip the next one. A kind is removed
            // from both groups before any new worker comes.
            for (int i = workers[g].size() - 1; i >= 0; i--) {
                Item w = (Item) workers[g].elementAt(i);
                if (w.kind == kind) {
                    workers[g].removeElementAt(i);
                    TileMap.allEntities.removeElement(w);
                }
            }
        }
        if (state > 0) {
            Item w = new Item();
            w.kind = kind;
            w.x = MathUtil.random(TileMap.mapWidth * TileMap.tileSize);
            w.y = MathUtil.random(TileMap.mapHeight * TileMap.tileSize);
            // State 1 goes to group 0 (ground) and state 2 to group 1 (air).
            workers[state - 1].addElement(w);
            TileMap.allEntities.addElement(w);
        }
    }

    /** A unit (its index) caught a worker of that kind. */
    public void addWorker(int kind, int owner) {
        // owner is an index into fieldItems, not an id.
        MovingUnit m = fieldUnit(owner);
        DisplayState.spawnFloat(1, m.x * Entity.unitSize, m.y * Entity.unitSize, -1);
        MessageManager.getInstance().farmAction(CAPTURE, kind);
    }

    /** Message 66: plot index was harvested, giving one item id. */
    public void applyHarvest(int index, int id) {
        Plot p = (Plot) plots.elementAt(index);
        // The plot becomes empty land with no growth, then the layout is rebuilt.
        p.kind = 0;
        p.stage = 0;
        p.growthStage = 0;
        p.growthTicks = 0;
        ItemStack.add(storage, id, 1);
        DisplayState.spawnFloat(1, p.col * tile(), p.row * tile(), -1);
        done();
    }

    /** Message 85: the server offers an action on id at that price; yes sends it (OwnerCallback). */
    public void handleAction(int id, int price) {
        // Kept for the confirm callback, which sends the action for this id.
        pendingIndex = id;
        Game.showConfirm(Text.OK + "? " + Game.formatNumber(price), new OwnerCallback(this));
    }

    public static void handleAction(FarmScreen owner, byte action, int index) {
        MessageManager.getInstance().farmAction(action, index);
    }

    /** An action picked from the cursor's menu: the tool shows at the cursor until it is answered. */
    public static void handleTarget(FarmScreen owner, FarmTarget target) {
        actionType = target.action;
        // Centres the tool on the cursor tile, converted from pixels to map units. For cursorX 64,
        // a 32-pixel tile and unitSize 2, that gives 40.
        tool.x = (cursorX + tile() / 2) / Entity.unitSize;
        tool.y = (cursorY + tile() / 2) / Entity.unitSize;
        MessageManager.getInstance().farmAction(target.action, target.index);
    }

    /** Messages 62 and 71: an item gained (71: none), the stat slot's new total. */
    public void showItemGain(ItemStack gain, int total, int slot) {
        // The stat is overwritten with the total from the server. The gain is added to storage.
        NothingGameMidlet.player.stats[slot] = total;
        ItemStack.add(storage, gain.itemId, gain.count);
        DisplayState.spawnFloat(gain.count, cursorX, cursorY, -1);
    }

    /** A notice in the info popup, one line a row. */
    public void showNotice(String text) {
        InfoPopup popup = InfoPopup.getInstance();
        // Lines wrap 40 pixels narrower than the screen. The panel keeps 8 pixels of margin on
        // each side.
        popup.lines = DialogScreen.wrap(text, DisplayState.screenWidth - 40, Game.textFont);
        popup.panelX = 8;
        popup.panelWidth = DisplayState.screenWidth - 16;
        // One row per line plus one spare row. With 3 lines, font height 12 and header 20: 20 + 10
        // + 48 = 78.
        popup.panelHeight = MenuView.headerHeight + 10 + (popup.lines.size() + 1) * GameScreen.fontHeight;
        // Centred vertically in the content area above the bottom bar.
        popup.panelY = (DisplayState.contentHeight - popup.panelHeight) / 2;
        popup.update();
    }

    /** Message 70: a text, and the count of item itemId floating with its image. */
    public void showItemNotice(int itemId, int count, int slot, String text) {
        DisplayState.spawnFloat(count, cursorX, cursorY, itemId, -1);
        DisplayState.showMessage(text);
    }

    /** Message 72: a question; with more than one option it can be refused. */
    public void showConfirm(int options, String text) {
        Vector v = new Vector();
        // Command 12 is turned into a confirmation of message 72 by handleDialogResult().
        v.addElement(new MenuItem(Text.OK, 12, this));
        if (options > 1) {
            v.addElement(DisplayState.closeCommand);
        }
        DisplayState.showOptions(text, v);
    }

    /** Message 67: the farm is left. */
    public static void confirmExit() {
        // The visit flag and the animals are cleared before the map screen is entered, so the next
        // farm starts empty.
        UnitTypes.state = 0;
        visiting = false;
        fieldItems.removeAllElements();
        TileMap.focusUnit = focus = null;
        MapScreen.getInstance().onEnter();
    }

    /** OK in the dialogs of messages 80, 81, 90, 72 and 94 confirms that request; the others only close. */
    public void handleDialogResult(int command) {
        int type = command == 3 ? 80 : command == 5 ? 81 : command == 9 ? 90 : command == 12 ? 72 : command == 13 ? 94 : 0;
        if (type != 0) {
            MessageManager.getInstance().confirmFarm(type);
        }
    }

    public void handleCommand(int command, int param) {
        switch (command) {
            case EXIT:
                MessageManager.getInstance().farmAction(EXIT, ownerId);
                break;
            case 1:
                openMenu();
                break;
            case 2:
                MessageManager.getInstance().farmAction(STATUS, ownerId);
                break;
            case 16: // steal, from the status screen
                onEnter();
                // Stealing from the status screen names no plot, so it sends index -1.
                MessageManager.getInstance().farmAction(STEAL, -1);
                break;
        }
    }

    /** The grid menu of the actions for the plot and the animal under the cursor, and the exit; none while a reload is awaited. */
    private void openMenu() {
        // Plots may be stale until the reload after a purchase arrives.
        if (needsRefresh) {
            return;
        }
        Vector v = new Vector();
        int ts = tile();
        for (int i = 0; i < plots.size(); i++) {
            Plot p = (Plot) plots.elementAt(i);
            // Plots are matched by their pixel position against the cursor, which sits on the tile
            // grid.
            if (p.col * ts != cursorX || p.row * ts != cursorY) {
                continue;
            }
            if (p.kind == -1) {
                add(v, BUY_LAND, i);
            } else if (visiting) {
                // A visitor can only steal, and only from plots at stage 4 or above.
                if (p.stage >= 4) {
                    add(v, STEAL, i);
                }
            } else {
                if (p.kind == 0) {
                    add(v, SOW, i);
                }
                if (!p.watered) {
                    add(v, WATER, i);
                }
                if (p.hasWeed) {
                    add(v, WEED, i);
                }
                if (p.hasPest) {
                    add(v, PEST, i);
                }
                if (p.stage >= 4) {
                    add(v, HARVEST, i);
                }
            }
        }
        if (focus != null && !visiting) {
            // The animal under the cursor is paused, with the tick it stopped at, while the menu
            // is open.
            focus.paused = true;
            focus.pausedAt = DisplayState.tick;
            v.addElement(new SpriteItem(LABELS[FEED], new TargetCallback(this, new FarmTarget(FEED, fieldItems.indexOf(focus))),
                    new IconSprite((short) focus.spriteIndex)));
        }
        // The menu opens only when at least one action exists. The exit entry always comes last.
        if (v.size() > 0) {
            v.addElement(rightCommand);
            Clock.getInstance().setItems(v);
        }
    }

    private void add(Vector v, int action, int index) {
        v.addElement(new ButtonItem(LABELS[action], new TargetCallback(this, new FarmTarget(action, index))));
    }

    /** Soft keys, then the cursor: keys 2/4/6/8 move it a tile; a touch moves it, a second touch opens the menu. */
    public void handleInput() {
        super.handleInput();
        int ts = tile();
        // Only one move per call. Key 4 wins over 6, 6 over 2, and 2 over 8.
        if (DisplayState.isKeyPressed(4)) {
            cursorX -= ts;
        } else if (DisplayState.isKeyPressed(6)) {
            cursorX += ts;
        } else if (DisplayState.isKeyPressed(2)) {
            cursorY -= ts;
        } else if (DisplayState.isKeyPressed(8)) {
            cursorY += ts;
        } else if (DisplayState.pointerPressed && DisplayState.pointerY < DisplayState.screenHeight - softkeyHeight) {
            int x = (DisplayState.pointerX + MapCamera.getInstance().viewX) / ts * ts;
            int y = (DisplayState.pointerY + MapCamera.getInstance().viewY) / ts * ts;
            if (x == cursorX && y == cursorY) {
                openMenu();
            }
            cursorX = x;
            cursorY = y;
        }
        // Keeps the cursor on the map, at most on the last column and last row.
        cursorX = Math.max(0, Math.min(cursorX, (TileMap.mapWidth - 1) * ts));
        cursorY = Math.max(0, Math.min(cursorY, (TileMap.mapHeight - 1) * ts));
    }

    /** Moves the animals, counts the timers down by the second, follows the cursor. */
    public void update() {
        int ts = tile();
        // Reset every frame. When several animals share the cursor tile, the last one in the list
        // wins.
        focus = null;
        for (int i = 0; i < fieldItems.size(); i++) {
            MovingUnit m = (MovingUnit) fieldItems.elementAt(i);
            m.update();
            if (m.x * Entity.unitSize / ts == cursorX / ts && m.y * Entity.unitSize / ts == cursorY / ts) {
                focus = m;
            }
        }
        TileMap.focusUnit = focus;
        mill.nextFrame();
        // Cycles through frames 0 to 3, moving on every second tick.
        cutFrame = DisplayState.tick >> 1 & 3;
        badge.value = farmStatus.level;
        // At most one decrement per frame, and only after at least 1000 ms since the last one.
        if (System.currentTimeMillis() - lastSecond >= 1000) {
            lastSecond = System.currentTimeMillis();
            if (levelTicks > 0) {
                levelTicks--;
            }
            for (int i = 0; i < plots.size(); i++) {
                Plot p = (Plot) plots.elementAt(i);
                if (p.growthTicks > 0) {
                    p.growthTicks--;
                }
            }
        }
        // Centres the cursor tile on the screen. Only the lower bound is clamped, at 0.
        MapCamera.getInstance().viewX = Math.max(0, cursorX + ts / 2 - DisplayState.screenWidth / 2);
        MapCamera.getInstance().viewY = Math.max(0, cursorY + ts / 2 - DisplayState.screenHeight / 2);
    }

    public void paint(Graphics g) {
        int ts = tile(), s = GameScreen.scale;
        int camX = MapCamera.getInstance().viewX, camY = MapCamera.getInstance().viewY;
        // The grass fill covers any area the tile array does not reach.
        g.setColor(GROUND[0]);
        g.fillRect(0, 0, DisplayState.screenWidth, DisplayState.screenHeight);
        // The map is drawn in map pixels. The translation is undone before the badge and the text.
        g.translate(-camX, -camY);
        byte[] tiles = UnitTypes.tiles;
        for (int i = 0; tiles != null && i < tiles.length; i++) {
            // Tiles are stored row by row, tilesWide per row.
            g.setColor(GROUND[tiles[i] & 3]);
            g.fillRect(i % UnitTypes.tilesWide * ts, i / UnitTypes.tilesWide * ts, ts, ts);
        }
        String timer = null;
        for (int i = 0; i < plots.size(); i++) {
            Plot p = (Plot) plots.elementAt(i);
            int x = p.col * ts, y = p.row * ts;
            if (p.kind == -1) {
                continue;
            }
            g.setColor(p.watered ? 0x6B4423 : 0x9C6B3C);
            g.fillRect(x + 1, y + 1, ts - 2, ts - 2);
            SeedType seed = UnitTypes.getSeedType(p.kind);
            if (seed != null) {
                // Stages above 4 draw the stage-4 frame, so frameIndices needs five entries.
                FrameRect r = UnitTypes.frameRects[seed.frameIndices[Math.min(p.stage, 4)]];
                // The crop is drawn bottom-centred on its plot, 1 pixel above the plot's lower
                // edge.
                g.drawRegion(UnitTypes.sheetImages[r.imageIndex], r.x * s, r.y * s, r.width * s, r.height * s, 0,
                        x + ts / 2, y + ts - 1, Graphics.BOTTOM | Graphics.HCENTER);
            }
            if (p.hasWeed) {
                wgSprite.drawFrame(0, x, y, 0, Graphics.TOP | Graphics.LEFT, g);
            }
            if (p.hasPest) {
                wgSprite.drawFrame(1, x + ts, y, 0, Graphics.TOP | Graphics.RIGHT, g);
            }
            // Only the timer of the plot under the cursor is shown.
            if (x == cursorX && y == cursorY && p.growthTicks > 0) {
                timer = p.growthTicks / 60 + ":" + p.growthTicks % 60;
            }
        }
        for (int i = 0; i < pieces.size(); i++) {
            ((MapSprite) pieces.elementAt(i)).paint(g);
        }
        mill.paint(g);
        g.setColor(0x503010);
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < workers[k].size(); i++) {
                Item w = (Item) workers[k].elementAt(i);
                // Workers are drawn as circles of 6 pixels times the scale, centred on their
                // position.
                g.fillArc(w.x * Entity.unitSize - 3 * s, w.y * Entity.unitSize - 3 * s, 6 * s, 6 * s, 0, 360);
            }
        }
        for (int i = 0; i < fieldItems.size(); i++) {
            ((MovingUnit) fieldItems.elementAt(i)).paint(g);
        }
        g.setColor(0xFFFF00);
        g.drawRect(cursorX, cursorY, ts - 1, ts - 1);
        g.translate(camX, camY);
        badge.paint(g);
        StringBuffer head = new StringBuffer(visiting ? visitedName : "N\u00f4ng tr\u1ea1i");
        head.append(" - \u0110\u1ea5t ").append(landCount).append('/').append(landMax);
        if (levelTicks > 0) {
            // The build countdown is shown as minutes:seconds.
            head.append(" - X\u00e2y ").append(levelTicks / 60).append(':').append(levelTicks % 60);
        }
        DisplayState.smallFont.drawString(g, head.toString(), 2, 2, 0);
        DisplayState.smallFont.drawString(g, timer, 2, 4 + GameScreen.smallFontHeight, 0);
        DrawUtil.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }
}
