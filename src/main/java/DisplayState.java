import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas and the state every screen shares: the current screen, the screen's size,
 * keys and pointer, fonts, the open dialog or popup and the frame counter. The loop runs here.
 */
public class DisplayState extends Canvas implements Runnable {
    public static final int KEY_SOFT_LEFT = 10;
    public static final int KEY_SOFT_RIGHT = 11;
    public static final int KEY_STAR = 12;
    public static final int KEY_POUND = 13;

    public static DisplayState canvas;
    public static Screen currentScreen;
    public static Popup popup;
    public static DialogScreen dialog;
    public static Screen activeForm;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static boolean wide;
    public static int layoutMode;
    /** 0 on a keypad phone, 1 where the screen takes touches. */
    public static int viewMode;
    public static boolean hasPointer;
    public static int tick;
    public static int lastFrame;
    public static int needsRedraw;
    public static int activePage;
    public static int bottomBarHeight;
    public static int contentHeight;
    public static GameSession session = new GameSession();

    public static BitmapFont smallFont;
    public static BitmapFont normalFont;
    public static BitmapFont largeFont;
    public static BitmapFont labelFont;
    public static BitmapFont textRenderer;
    public static PanelFrame highlight = new PanelFrame(0x2A4A78, 0x90B0E0);
    public static ScreenPos[] softkeys = new ScreenPos[]{new ScreenPos(), new ScreenPos(), new ScreenPos()};
    public static TouchBar touchBar = new TouchBar();
    public static MenuItem closeCommand = new MenuItem("Đóng", -1);

    /**
     * 14 slots: 0 to 9 for the digits, then soft left, soft right, star and pound.
     */
    private static final boolean[] keys = new boolean[14];
    private static final boolean[] pendingKeys = new boolean[14];
    public static int lastKeyCode;
    private static int pendingKeyCode;
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    /** True from a press until the frame of its release, whether or not the pointer moves. */
    public static boolean pointerDragged;
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    private static boolean pendingPress, pendingRelease, pointerDown;
    private static int pendingX, pendingY;
    /** Floating gains and texts: each {text, icon, {x, y, frames left, colour}}. */
    private static final Vector floats = new Vector();
    public boolean running;

    public DisplayState() {
        // Set before refresh reads getWidth, so the metrics cover the full screen.
        setFullScreenMode(true);
        canvas = this;
        hasPointer = hasPointerEvents();
        viewMode = hasPointer ? 1 : 0;
        smallFont = new BitmapFont(javax.microedition.lcdui.Font.SIZE_SMALL, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFFFFFF);
        normalFont = new BitmapFont(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_PLAIN, 0xFFFFFF);
        largeFont = new BitmapFont(javax.microedition.lcdui.Font.SIZE_LARGE, javax.microedition.lcdui.Font.STYLE_BOLD, 0xFFFF80);
        labelFont = smallFont;
        textRenderer = normalFont;
        // The fonts come first because refresh reads their heights.
        refresh();
    }

    /** Recomputes the metrics from the canvas size. */
    public void refresh() {
        screenWidth = getWidth();
        screenHeight = getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        wide = screenWidth > screenHeight;
        layoutMode = wide ? 2 : 1;
        // A width of 320 or more doubles the scale, so cellSize becomes 48 instead of 24.
        GameScreen.scale = screenWidth >= 320 ? 2 : 1;
        GameScreen.fontHeight = normalFont.getHeight();
        GameScreen.smallFontHeight = smallFont.getHeight();
        GameScreen.softkeyHeight = smallFont.getHeight() + 4;
        GameScreen.titleGap = largeFont.getHeight() + 2;
        GameScreen.cellSize = 24 * GameScreen.scale;
        BaseScreen.rowHeight = GameScreen.fontHeight + 8;
        BaseScreen.pageWidth = screenWidth;
        bottomBarHeight = GameScreen.softkeyHeight;
        contentHeight = screenHeight - bottomBarHeight;
        for (int i = 0; i < 3; i++) {
            softkeys[i].x = i == 0 ? 2 : i == 1 ? centerX : screenWidth - 2;
            softkeys[i].y = screenHeight - GameScreen.softkeyHeight;
            softkeys[i].anchor = i == 0 ? 0 : i == 1 ? 2 : 1;
        }
        Game.versionPos.x = screenWidth - 2;
        Game.versionPos.y = 2;
        Game.versionPos.anchor = 1;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            latchInput();
            // Kept before input: if a screen switches currentScreen, it still gets its own onTick
            // and handleInput this frame, and the new screen gets the update.
            Screen screen = currentScreen;
            // Only the topmost layer takes input: the dialog, then the form, then the popup, then
            // the screen.
            if (dialog != null) {
                dialog.handleInput();
            } else if (activeForm != null) {
                activeForm.handleInput();
            } else if (popup != null) {
                // update first: a popup's input can close it (Game.closePopup)
                popup.update();
                popup.handleInput();
            } else if (screen != null) {
                if (lastKeyCode != 0 && screen instanceof BaseScreen) {
                    ((BaseScreen) screen).onTick(lastKeyCode);
                }
                screen.handleInput();
            }
            // The screen updates every frame, even under a dialog, form or popup.
            if (currentScreen != null) {
                currentScreen.update();
            }
            // Walks backwards so a removal does not skip the next float; each float rises 1 pixel
            // a frame.
            for (int i = floats.size() - 1; i >= 0; i--) {
                int[] pos = (int[]) ((Object[]) floats.elementAt(i))[2];
                pos[1]--;
                if (--pos[2] <= 0) {
                    floats.removeElementAt(i);
                }
            }
            tick++;
            repaint();
            serviceRepaints();
            // Aims at 50 ms a frame (20 a second); a slow frame still sleeps 5 ms so other threads
            // can run.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                // An interrupt ends the loop while running stays as it was.
                return;
            }
        }
    }

    /** Takes the input that arrived since the last frame, so that a frame sees it once. */
    private static synchronized void latchInput() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = pendingKeys[i];
            pendingKeys[i] = false;
        }
        // The raw code is kept even for keys that keyIndex maps to -1, for BaseScreen.onTick.
        lastKeyCode = pendingKeyCode;
        pendingKeyCode = 0;
        pointerPressed = pendingPress;
        pointerReleased = pendingRelease;
        pendingPress = pendingRelease = false;
        pointerX = pendingX;
        pointerY = pendingY;
        if (!pointerDown && !pointerReleased) {
            pointerDragged = false;
        }
    }

    protected void paint(Graphics g) {
        // Reset around the screen's paint, since a screen may leave a translation or clip behind.
        resetClip(g);
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        resetClip(g);
        int camX = 0, camY = 0;
        // Floats are in map coordinates only on the map and farm screens; elsewhere they use
        // screen coordinates.
        if (currentScreen == MapScreen.instance || currentScreen == FarmScreen.instance) {
            camX = MapCamera.getInstance().viewX;
            camY = MapCamera.getInstance().viewY;
        }
        for (int i = 0; i < floats.size(); i++) {
            Object[] f = (Object[]) floats.elementAt(i);
            int[] pos = (int[]) f[2];
            int x = pos[0] - camX;
            if (f[1] != null) {
                // The icon ends at the point from the left and the text starts there; both share y
                // as their bottom.
                g.drawImage((Image) f[1], x, pos[1] - camY, Graphics.BOTTOM | Graphics.RIGHT);
            }
            g.setFont(smallFont.font);
            g.setColor(pos[3]);
            g.drawString((String) f[0], x, pos[1] - camY - smallFont.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // Painted in the reverse of the input order, so the layer that takes input is drawn on
        // top.
        if (popup != null) {
            popup.paint(g);
        }
        if (activeForm != null) {
            activeForm.paint(g);
        }
        if (dialog != null) {
            dialog.paint(g);
        }
        if (LoadingIndicator.active) {
            LoadingIndicator.paint(g);
        }
    }

    protected void sizeChanged(int w, int h) {
        refresh();
    }

    /** Maps a key code to the game's keys: 2/4/6/8 up/left/right/down (digits and arrows), 5 fire. */
    private int keyIndex(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        // Both codes of each pair stand for the same soft key.
        if (keyCode == -6 || keyCode == -21) {
            return KEY_SOFT_LEFT;
        }
        if (keyCode == -7 || keyCode == -22) {
            return KEY_SOFT_RIGHT;
        }
        if (keyCode == Canvas.KEY_STAR) {
            return KEY_STAR;
        }
        if (keyCode == Canvas.KEY_POUND) {
            return KEY_POUND;
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        switch (action) {
            case UP:
                return 2;
            case DOWN:
                return 8;
            case LEFT:
                return 4;
            case RIGHT:
                return 6;
            case FIRE:
                return 5;
        }
        return -1;
    }

    protected void keyPressed(int keyCode) {
        // Same lock as the static synchronized latchInput, so a press never falls between the copy
        // and the clear.
        synchronized (DisplayState.class) {
            int index = keyIndex(keyCode);
            if (index >= 0) {
                pendingKeys[index] = true;
            }
            pendingKeyCode = keyCode;
        }
    }

    protected void keyRepeated(int keyCode) {
        // Each repeat counts as a new press of the held key.
        keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        synchronized (DisplayState.class) {
            pendingPress = pointerDown = pointerDragged = true;
            pressX = pendingX = x;
            pressY = pendingY = y;
        }
    }

    protected void pointerDragged(int x, int y) {
        synchronized (DisplayState.class) {
            pendingX = x;
            pendingY = y;
            pointerDragged = true;
        }
    }

    protected void pointerReleased(int x, int y) {
        synchronized (DisplayState.class) {
            pendingRelease = true;
            pointerDown = false;
            pendingX = x;
            pendingY = y;
        }
    }

    public static boolean isKeyPressed(int key) {
        return keys[key];
    }

    public static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
        lastKeyCode = 0;
    }

    /**
     * Clears only this frame's latched input; input already pending is still seen next frame.
     */
    public static void clearInput() {
        clearKeys();
        pointerPressed = pointerReleased = pointerDragged = false;
    }

    public static int dragDeltaX() {
        // Positive when the pointer has moved left; dragDeltaY is likewise positive when it has
        // moved up.
        return pressX - pointerX;
    }

    public static int dragDeltaY() {
        return pressY - pointerY;
    }

    public static boolean isPointerIn(int x, int y, int width, int height) {
        // The right and bottom edges are excluded.
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    /** Back to screen coordinates, with the whole screen to draw on. */
    public static void resetClip(Graphics g) {
        // Translating by minus the current offset puts the origin back at the screen's corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static void paintBackground(Graphics g) {
        g.setColor(0x10284A);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    public static void refreshScreen() {
        needsRedraw = 1;
        canvas.repaint();
    }

    // Dialogs: one popup serves them all.

    public static void showMessage(String text) {
        Vector items = new Vector();
        items.addElement(new MenuItem("OK", -1));
        DialogScreen.open(text, items, false);
    }

    public static void showOptions(String text, Vector items) {
        DialogScreen.open(text, items, false);
    }

    public static void showMenu(String title, Vector items) {
        DialogScreen.open(title, items, false);
    }

    public static void showDialog(String text, int command, Screen listener) {
        Vector items = new Vector();
        items.addElement(new MenuItem("OK", command, listener));
        // The second answer is the shared closeCommand, the same item in every such dialog.
        items.addElement(closeCommand);
        DialogScreen.open(text, items, false);
    }

    public static void showAlert(String text, Action action) {
        Vector items = new Vector();
        items.addElement(new MenuItem("OK", action));
        DialogScreen.open(text, items, false);
    }

    public static void showStatus(String text) {
        // With no answers and waiting set, no key closes it; only closeDialog does.
        DialogScreen.open(text, new Vector(), true);
    }

    public static void closeDialog() {
        dialog = null;
    }

    public static void spawnFloat(int value, int x, int y, int iconId) {
        // The id goes as spriteId, with iconId -1.
        spawnFloat(value, x, y, iconId, -1);
    }

    public static void spawnFloat(int value, int x, int y, int spriteId, int iconId) {
        int id = spriteId >= 0 ? spriteId : iconId;
        ImageFrame2 frame = id >= 0 ? GraphicsUtil.getImage((short) id) : null;
        // Passing -1 as iconId keeps the Image overload from calling back here.
        spawnFloat(value, x, y, frame != null ? frame.image : null, -1);
    }

    public static void spawnFloat(int value, int x, int y, Image icon, int iconId) {
        if (icon == null && iconId >= 0) {
            // Looked up through the int overload, which passes -1 back, so this runs once.
            spawnFloat(value, x, y, -1, iconId);
            return;
        }
        // 5 gives "+5", -3 gives "-3", and 0 gives an empty text with only the icon.
        addFloat(value == 0 ? "" : value > 0 ? "+" + value : String.valueOf(value), icon, smallFont.color, x, y);
    }

    static void floatsClear() {
        floats.removeAllElements();
    }

    /** A new float starts below any still at its point, so that texts that float together stay apart. */
    static void addFloat(String text, Image icon, int color, int x, int y) {
        int h = Math.max(smallFont.getHeight(), icon != null ? icon.getHeight() : 0);
        for (int i = 0; i < floats.size(); i++) {
            int[] pos = (int[]) ((Object[]) floats.elementAt(i))[2];
            // The same x exactly, and less than one height apart in y.
            if (pos[0] == x && pos[1] > y - h && pos[1] < y + h) {
                y = pos[1] + h;
                // Rescans from the start, because the new y may meet a float already passed. Since
                // y only grows and each float can move it once, the scan ends. Example: with h 12
                // and a float at 100, a new float at 95 goes to 112.
                i = -1;
            }
        }
        // 30 frames of life, about 1.5 s at 50 ms a frame.
        floats.addElement(new Object[]{text, icon, new int[]{x, y, 30, color}});
    }
}
