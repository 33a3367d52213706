import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The one dialog: a text with a list of answers over the current screen. Choosing an answer closes
 * the dialog and runs its Action, or hands its command to its listener's handleDialogResult.
 */
public final class DialogScreen extends Popup {
    public static DialogScreen instance;
    public String text;
    public Vector items;
    public int selected;
    /** A waiting or progress note: no answers, closed by stopWaiting or closeDialog. */
    public boolean waiting;
    private Vector lines;
    private int panelY;

    /**
     * One shared instance: opening again replaces the shown dialog's text, answers and selection.
     */
    public static void open(String text, Vector items, boolean waiting) {
        if (instance == null) {
            instance = new DialogScreen();
        }
        instance.text = text;
        instance.items = items;
        instance.waiting = waiting;
        instance.selected = 0;
        // The panel's width (screenWidth - 16) less 4 on each side.
        instance.lines = wrap(text, DisplayState.screenWidth - 24);
        // Clears this frame's latched input, so code still running this frame does not act on the
        // press that opened it.
        DisplayState.clearInput();
        DisplayState.dialog = instance;
    }

    /** Splits a text into lines that fit the width in the small font, breaking at spaces and at line breaks. */
    public static Vector wrap(String text, int width) {
        return wrap(text, width, DisplayState.smallFont);
    }

    /** The same, measured in the font that the lines are drawn in. */
    public static Vector wrap(String text, int width, BitmapFont font) {
        Vector out = new Vector();
        if (text == null) {
            return out;
        }
        StringBuffer line = new StringBuffer();
        int start = 0;
        // "<=" gives a last empty line after a trailing space or line break, and one empty line
        // for an empty text.
        while (start <= text.length()) {
            int end = start;
            // Runs of spaces yield empty words, so the extra spaces are kept.
            while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n') {
                end++;
            }
            String word = text.substring(start, end);
            // A word wider than width still goes alone on a line, uncut. Example: if "one two"
            // fits, "one two three" gives "one two" and "three".
            if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                out.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            if (end >= text.length() || text.charAt(end) == '\n') {
                out.addElement(line.toString());
                line.setLength(0);
            }
            start = end + 1;
        }
        return out;
    }

    public void handleInput() {
        // A waiting note takes no key at all, not even the right soft key.
        if (waiting) {
            return;
        }
        int row = DisplayState.smallFont.getHeight() + 4;
        // Mirrors paint's layout; panelY comes from the last paint and is 0 before the first.
        int listY = panelY + 6 + lines.size() * DisplayState.smallFont.getHeight() + 4;
        if (DisplayState.isKeyPressed(2) && selected > 0) {
            selected--;
        } else if (DisplayState.isKeyPressed(8) && selected < items.size() - 1) {
            selected++;
        } else if (DisplayState.isKeyPressed(5) || DisplayState.isKeyPressed(DisplayState.KEY_SOFT_LEFT)) {
            choose(selected);
        } else if (DisplayState.isKeyPressed(DisplayState.KEY_SOFT_RIGHT)) {
            DisplayState.closeDialog();
        } else if (DisplayState.pointerPressed) {
            int index = (DisplayState.pointerY - listY) / row;
            // The division rounds toward zero, so a tap just above the list would give index 0;
            // the y check rules that out.
            if (DisplayState.pointerY >= listY && index < items.size()) {
                choose(index);
            }
        }
    }

    private void choose(int index) {
        if (index >= items.size()) {
            return;
        }
        MenuItem item = (MenuItem) items.elementAt(index);
        // Closed before the action runs, so an action that opens a new dialog keeps it shown; the
        // input is cleared so the choosing press reaches nothing else.
        DisplayState.closeDialog();
        DisplayState.clearInput();
        if (item.action != null) {
            item.action.execute();
        } else if (item.listener != null) {
            item.listener.handleDialogResult(item.command);
        }
    }

    public void paint(Graphics g) {
        int fontHeight = DisplayState.smallFont.getHeight();
        int row = fontHeight + 4;
        // 6 above the text, 4 before the answers and 2 below. With font height 12, two lines and
        // three answers: 12 + 24 + 4 + 48 = 88.
        int height = 12 + lines.size() * fontHeight + 4 + items.size() * row;
        panelY = (DisplayState.screenHeight - height) / 2;
        Game.panelFrame.draw(g, 8, panelY, DisplayState.screenWidth - 16, height, 0);
        int y = panelY + 6;
        for (int i = 0; i < lines.size(); i++, y += fontHeight) {
            DisplayState.smallFont.drawString(g, (String) lines.elementAt(i), DisplayState.centerX, y, 2);
        }
        y += 4;
        for (int i = 0; i < items.size(); i++, y += row) {
            if (i == selected) {
                DisplayState.highlight.draw(g, 14, y, DisplayState.screenWidth - 28, row, 4);
            }
            DisplayState.smallFont.drawString(g, ((MenuItem) items.elementAt(i)).label, DisplayState.centerX, y + 2, 2);
        }
    }
}
