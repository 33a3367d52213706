import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The placing of the home's items over the map (MapScreen.onMenuKey(1), showTabs). A cursor moves
 * tile by tile with keys 2/4/6/8 and touches. With nothing in hand, select on a placed item asks
 * to take it away (RemoveItemCommand) or to go on (ResumeCommand), and select elsewhere lists the
 * home's decor and furniture; the chosen one comes in hand (SpawnItemCommand) and rides on the
 * cursor until "done" puts it there (ConfirmPlacementCommand). Back drops the item in hand, or
 * goes back to the map.
 */
final class SaveManager extends BaseScreen {
    private static SaveManager instance;
    /** An item rides on the cursor. */
    static boolean placing;
    /** The item in hand is shown as a preview. */
    static boolean previewVisible;
    /** The shop type the placing was opened for (MapScreen.showTabs). */
    byte type;
    /** 0 while an item is being placed, else -1. */
    int currentAction = -1;
    SelectionState selection;
    /**
     * A tileX of -1 means there is no cursor yet; refresh then puts it on the middle tile of the
     * screen.
     */
    private int tileX = -1, tileY;
    private String name;
    private ParticleEffect preview;
    private Vector choices;

    static SaveManager getInstance() {
        if (instance == null) {
            instance = new SaveManager();
        }
        return instance;
    }

    /** Lists the home's decor and furniture, one row for each item with how many the home holds. */
    void open() {
        Vector slots = NothingGameMidlet.homeCity.items;
        Vector rows = new Vector();
        choices = new Vector();
        for (int i = 0; i < slots.size(); i++) {
            short id = ((ItemSlot) slots.elementAt(i)).itemId;
            Sprite item = GraphicsUtil.getItem(id);
            // An item is listed at its first slot only.
            if (item == null || item.slotType != 10 && item.slotType != 20
                    || GraphicsUtil.findSlotById(slots, id) != slots.elementAt(i)) {
                continue;
            }
            int count = 0;
            // Counting can start at i: since i is this id's first slot, no earlier slot holds the
            // id.
            for (int j = i; j < slots.size(); j++) {
                if (((ItemSlot) slots.elementAt(j)).itemId == id) {
                    count++;
                }
            }
            // choices.size() before the add is this row's index in choices, so rows and choices
            // stay in step. The close row added after them has no choice.
            rows.addElement(new MenuItem(GraphicsUtil.getName(item) + " x" + count, choices.size(), this));
            choices.addElement(new SelectionState(item.category, id, count));
        }
        rows.addElement(DisplayState.closeCommand);
        onEnter();
        Game.showMenu(Text.itemsTitle, rows);
    }

    public void onEnter() {
        super.onEnter();
        refresh(this);
    }

    /** A row of the list: that item comes in hand at the cursor. */
    public void handleDialogResult(int index) {
        selection = (SelectionState) choices.elementAt(index);
        Sprite item = GraphicsUtil.getItem((short) selection.itemId);
        // The spawned item is looked up at the cursor afterwards, so it must be the last object on
        // that tile (effectAt searches from the end).
        new SpawnItemCommand(this, new ImageFrame(item.id), GraphicsUtil.getName(item)).execute();
        preview = effectAt(tileX, tileY);
        // Set after the spawn so that refresh turns the centre key into "done".
        placing = previewVisible = true;
        currentAction = 0;
        GameAssets.setState(GameAssets.placingState);
        refresh(this);
    }

    /** 0 select with nothing in hand, 1 back. */
    public void handleCommand(int command, int param) {
        // Back with nothing in hand leaves for the map. With an item in hand, back removes the
        // preview and stays in the placing.
        if (command == 1) {
            if (!placing) {
                MapScreen.getInstance().onEnter();
                return;
            }
            new RemoveItemCommand(preview).execute();
            placing = previewVisible = false;
            currentAction = -1;
            GameAssets.setState(GameAssets.idleState);
            refresh(this);
            return;
        }
        // Select on an empty tile opens the list; on a placed item it asks whether to take that
        // item away.
        ParticleEffect placed = effectAt(tileX, tileY);
        if (placed == null) {
            open();
            return;
        }
        Vector options = new Vector();
        options.addElement(new MenuItem(Text.removeText, new RemoveItemCommand(placed)));
        options.addElement(new MenuItem(Text.backText, new ResumeCommand(this)));
        Game.showOptions(GraphicsUtil.lookup(placed.templateId), options);
    }

    public void handleInput() {
        MapCamera camera = MapCamera.getInstance();
        // Touches on the soft-key strip are left to the soft keys. Elsewhere the touched tile
        // becomes the cursor: with tileSize 24, unitSize 1, viewX 100 and a touch at x 20, the
        // cursor goes to tile 5.
        if (Game.pointerPressed && Game.pointerY < Game.screenHeight - softkeyHeight) {
            Game.pointerPressed = false;
            tileX = (Game.pointerX + camera.viewX) / (TileMap.tileSize * Entity.unitSize);
            tileY = (Game.pointerY + camera.viewY) / (TileMap.tileSize * Entity.unitSize);
        }
        tileX += Game.isKeyPressed(4) ? -1 : Game.isKeyPressed(6) ? 1 : 0;
        tileY += Game.isKeyPressed(2) ? -1 : Game.isKeyPressed(8) ? 1 : 0;
        // The cursor stops at 0 on each axis; no upper bound is applied here.
        tileX = Math.max(tileX, 0);
        tileY = Math.max(tileY, 0);
        // The item in hand follows the cursor, in map units (tile times tileSize).
        if (placing) {
            preview.x = tileX * TileMap.tileSize;
            preview.y = tileY * TileMap.tileSize;
        }
        super.handleInput();
    }

    public void update() {
        // The map keeps running behind the placing.
        MapScreen.getInstance().update();
    }

    public void paint(Graphics g) {
        MapScreen.getInstance().paintOverlay(g);
        // One tile in pixels; the cursor box is drawn 1 pixel inside it.
        int cell = TileMap.tileSize * Entity.unitSize;
        int x = tileX * cell - MapCamera.getInstance().viewX;
        int y = tileY * cell - MapCamera.getInstance().viewY;
        g.setColor(0xFFE070);
        g.drawRect(x, y, cell - 1, cell - 1);
        // The marker is shown only while an item is being placed.
        if (GameAssets.state == GameAssets.placingState) {
            g.drawImage(GameAssets.markerImage, x + cell / 2, y, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (previewVisible) {
            Game.smallFont.drawString(g, name, Game.centerX, 2, Graphics.TOP | Graphics.HCENTER);
        }
        DrawUtil.drawCommands(g, leftCommand, centerCommand, rightCommand);
    }

    /** The last placed item on that tile, or null. */
    private static ParticleEffect effectAt(int x, int y) {
        // Searching from the end makes the most recently placed item on a tile win. An entity's x
        // and y divided by tileSize give its tile.
        for (int i = TileMap.objects.size() - 1; i >= 0; i--) {
            Object object = TileMap.objects.elementAt(i);
            if (object instanceof ParticleEffect && ((Entity) object).x / TileMap.tileSize == x && ((Entity) object).y / TileMap.tileSize == y) {
                return (ParticleEffect) object;
            }
        }
        return null;
    }

    /** Sets the soft keys for what is in hand; a cursor that was taken away comes back to mid-screen. */
    static void refresh(SaveManager manager) {
        if (manager.tileX < 0) {
            // The cursor goes on the tile under the centre of the screen.
            manager.tileX = (MapCamera.getInstance().viewX + Game.centerX) / (TileMap.tileSize * Entity.unitSize);
            manager.tileY = (MapCamera.getInstance().viewY + Game.centerY) / (TileMap.tileSize * Entity.unitSize);
        }
        // Rebuilt on every refresh, so "done" always confirms the preview current at that time.
        manager.centerCommand = placing ? new MenuItem(Text.doneLabel, new ConfirmPlacementCommand(manager, manager.preview))
                : new MenuItem(Text.selectText, 0, manager);
        manager.rightCommand = new MenuItem(Text.backText, 1, manager);
    }

    /** Shows the name of the item in hand; true when the catalogue has no such item to place. */
    static boolean applyName(SaveManager manager, String name) {
        manager.name = name;
        return name == null;
    }

    static SelectionState getSelection(SaveManager manager) {
        return manager.selection;
    }

    static int getTileX(SaveManager manager) {
        return manager.tileX;
    }

    static int getTileY(SaveManager manager) {
        return manager.tileY;
    }

    static void setTileX(SaveManager manager, int x) {
        manager.tileX = x;
    }

    /** The placed item is drawn one pixel lower when another thing stands on its row, to come in front. */
    static boolean needsOffset(ParticleEffect effect) {
        for (int i = 0; i < TileMap.objects.size(); i++) {
            Entity other = (Entity) TileMap.objects.elementAt(i);
            // Any other object with exactly the same y counts, wherever it stands on the row.
            if (other != effect && other.y == effect.y) {
                return true;
            }
        }
        return false;
    }

    /** The placed item stops being the preview. */
    static void clearPreview(ParticleEffect effect) {
        // Phase 0 stops the blinking, so the item is always drawn.
        effect.phase = 0;
    }

    /** Goes on with the placing after the question about a placed item. */
    static void resume() {
        // The question is closed first, and onEnter then restores the placing's soft keys.
        DisplayState.closeDialog();
        getInstance().onEnter();
    }
}
