import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The detail lines of the item screen's selected entry, and the size of an entry's icon. */
final class ItemInfoPanel {
    /**
     * Computed once when the class loads, from scale at that moment; later changes to scale do not
     * update it.
     */
    static int iconSize = 20 * GameScreen.scale;
    /** The kind (tab) whose entries may fill the lines. */
    static int selectedKind;
    private static final Vector lines = new Vector();

    static void clear() {
        lines.removeAllElements();
    }

    static void addLine(String line) {
        lines.addElement(line);
    }

    static void paint(Graphics g, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            // One line per small-font height, downward from y.
            Game.smallFont.drawString(g, (String) lines.elementAt(i), x, y + i * GameScreen.smallFontHeight, 0);
        }
    }
}
