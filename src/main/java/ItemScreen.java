import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Lists of entries in tabs (shop, build, inventory, options, status). Keys 4/6 or a tap on a title
 * change the tab, keys 2/8 or a tap move the selection; the right soft key is the selected entry,
 * so firing it runs the entry's action. A tab without a list shows its panel entry instead.
 */
public final class ItemScreen extends BaseScreen {
    public static ItemScreen instance;
    public static int selectedTab;
    public static boolean buildMode;
    public boolean showDetails;
    /** Set before setTabs to keep the tab and row, as a refresh of the same lists does. */
    public boolean refreshTabs;
    public Vector[] tabItems;
    private String[] titles;
    private Vector panels;
    private MenuItem[] commands;
    /**
     * Command -1 reaches handleCommand, which closes the screen.
     */
    private final MenuItem closeCommand = new MenuItem(Text.backText, -1, this);
    private Screen previous;
    private int selected;

    public static ItemScreen getInstance() {
        if (instance == null) {
            instance = new ItemScreen();
        }
        return instance;
    }

    public void onEnter() {
        // Re-entering from itself keeps previous, so close returns to the screen shown before the
        // first entry.
        if (Game.currentScreen != this) {
            previous = Game.currentScreen;
        }
        super.onEnter();
    }

    public void show() {
        onEnter();
    }

    public void close() {
        buildMode = false;
        showDetails = false;
        ItemInfoPanel.clear();
        // previous is set by an earlier onEnter from another screen.
        previous.onEnter();
    }

    public void setTabs(String[] titles, Vector[] tabs, Vector panels) {
        // Without refreshTabs, the tab and row go back to the first.
        if (!refreshTabs) {
            selectedTab = 0;
            selected = 0;
        }
        // The flag holds for this one call only.
        refreshTabs = false;
        this.titles = titles;
        tabItems = tabs;
        this.panels = panels;
        // New tabs start with no commands, so setCommand calls must follow setTabs.
        commands = new MenuItem[titles.length];
        layout();
    }

    /** The left soft key while the given tab is shown. */
    public void setCommand(MenuItem command, int tab) {
        commands[tab] = command;
        layout();
    }

    /** Rebuilds the shown tab through its list command (a back command holds the list command). */
    public void refresh() {
        MenuItem command = commands[selectedTab];
        if (command != null) {
            // A back command carries the list command; refreshing runs the list, not the back.
            if (command.action instanceof BackAction) {
                command = ((BackAction) command.action).list;
            }
            command.perform();
        }
    }

    /** Keeps the tab and row in range and sets the soft keys and the detail lines for them. */
    public void layout() {
        if (titles == null) {
            return;
        }
        // When there are fewer tabs than before, an out-of-range tab falls back to 0.
        if (selectedTab >= titles.length) {
            selectedTab = 0;
        }
        int count = count();
        // This clamp comes before the one below: an empty list gives -1 here, then 0.
        if (selected >= count) {
            selected = count - 1;
        }
        if (selected < 0) {
            selected = 0;
        }
        MenuItem row = count > 0 ? (MenuItem) tabItems[selectedTab].elementAt(selected) : null;
        leftCommand = commands[selectedTab] != null ? commands[selectedTab] : closeCommand;
        // A row with a null label leaves the right soft key empty.
        rightCommand = row != null && row.label != null ? row : null;
        // The detail panel's kind is the tab index.
        ItemInfoPanel.selectedKind = selectedTab;
        ItemInfoPanel.clear();
        if (row instanceof ItemButton) {
            ((ItemButton) row).showInfo();
        }
    }

    private int count() {
        return tabItems[selectedTab] == null ? 0 : tabItems[selectedTab].size();
    }

    private int rowHeight() {
        return ItemInfoPanel.iconSize + 2 * scale;
    }

    private int top() {
        return Game.smallFont.getHeight() + 2 * spacing;
    }

    private int visibleRows() {
        // Rows fill the screen less the title bar, the soft keys, and 4 detail lines when details
        // are shown.
        int height = Game.screenHeight - top() - softkeyHeight - (showDetails ? 4 * smallFontHeight : 0);
        return Math.max(1, height / rowHeight());
    }

    private int first() {
        // Scrolls so the selection sits on the last visible row: selected 7 with 5 visible gives
        // first 3.
        return Math.max(0, selected - visibleRows() + 1);
    }

    public void handleCommand(int command, int param) {
        if (command == -1) {
            close();
        } else {
            // The price rows of the shop: buy a package of coins (0) or gold (1).
            Game.startWaiting();
            MessageManager.getInstance().buyCurrency(command);
        }
    }

    public void handleInput() {
        if (titles != null) {
            int tabs = titles.length;
            if (Game.isKeyPressed(4) || Game.isKeyPressed(6)) {
                // Adding tabs - 1 steps back without going negative: tab 0 of 3 goes to 2.
                selectedTab = (selectedTab + (Game.isKeyPressed(4) ? tabs - 1 : 1)) % tabs;
                selected = 0;
                layout();
            } else if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
                // Stepping past either end is clamped by layout.
                selected += Game.isKeyPressed(2) ? -1 : 1;
                layout();
            } else if (Game.pointerPressed) {
                int width = Game.screenWidth / tabs;
                if (Game.pointerY < top()) {
                    // The min keeps a tap in the rounding remainder at the right edge on the last
                    // tab.
                    selectedTab = Math.min(tabs - 1, Game.pointerX / width);
                    selected = 0;
                    layout();
                    // Consumed so that super.handleInput does not act on the same tap.
                    Game.pointerPressed = false;
                }
                // Title taps give -1; other taps count rows from the first visible one.
                int row = Game.pointerY < top() ? -1 : first() + (Game.pointerY - top()) / rowHeight();
                if (row >= 0 && row < count() && row - first() < visibleRows()) {
                    Game.pointerPressed = false;
                    // A tap on the already selected row fires it, and the return skips
                    // super.handleInput.
                    if (row == selected && rightCommand != null) {
                        rightCommand.perform();
                        return;
                    }
                    selected = row;
                    layout();
                }
            }
        }
        super.handleInput();
    }

    public void update() {
        // The screen underneath keeps updating while this one is shown.
        previous.update();
    }

    public void paint(Graphics g) {
        Game.paintBackground(g);
        if (titles != null) {
            int width = Game.screenWidth / titles.length;
            for (int i = 0; i < titles.length; i++) {
                Game.highlight.draw(g, i * width, 0, width, top(), i == selectedTab ? 4 : 0);
                Game.smallFont.drawString(g, titles[i], i * width + width / 2, spacing, 2);
            }
            int y = top();
            Vector rows = tabItems[selectedTab];
            if (rows == null) {
                if (panels != null && selectedTab < panels.size()) {
                    ((MenuItem) panels.elementAt(selectedTab)).drawIcon(g, spacing, y + spacing);
                }
            } else {
                // Only the rows that fit are drawn, starting from first().
                for (int i = first(); i < rows.size() && i < first() + visibleRows(); i++) {
                    if (i == selected) {
                        Game.highlight.draw(g, 0, y, Game.screenWidth, rowHeight(), 4);
                    }
                    ((MenuItem) rows.elementAt(i)).drawIcon(g, spacing, y + scale);
                    y += rowHeight();
                }
            }
            if (buildMode && MapScreen.previewCity != null) {
                MapScreen.previewCity.draw(g, Game.screenWidth - 20 * scale, Game.screenHeight / 2, false);
            }
            if (showDetails) {
                ItemInfoPanel.paint(g, spacing, Game.screenHeight - softkeyHeight - 4 * smallFontHeight);
            }
        }
        super.paint(g);
    }

    /** Draws an entry row: the sprite's icon, then the text beside it. */
    static void drawRow(Graphics g, Sprite sprite, String text, int x, int y) {
        int half = ItemInfoPanel.iconSize / 2;
        if (sprite != null) {
            sprite.draw(g, x + half, y + half, 0);
        }
        // The text is centred vertically on the icon, to its right.
        Game.smallFont.drawString(g, text, x + 2 * half + spacing, y + half - smallFontHeight / 2, 0);
    }
}
