/*
 * Popup that draws a framed panel of text lines. A line beginning with "0" is drawn centred in the
 * header font without that character, and other lines are drawn left-aligned in the text font. It
 * is a lazily created singleton; the close command closes the popup and drops the instance, so the
 * next getInstance builds a fresh one. update installs it as Game.popup once lines holds at least
 * one entry, and callers set lines and the panel geometry.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InfoPopup extends Popup {
    public Vector lines;
    public int panelWidth;
    public int panelHeight;
    public int panelX;
    public int panelY;
    public int padding;
    private static InfoPopup instance;
    public String title;

    public static InfoPopup getInstance() {
        if (instance == null) {
            instance = new InfoPopup();
        }

        return instance;
    }

    public final void handleCommand(int id, int param) {
        switch (id) {
            case 0:
                Game.closePopup();
                instance = null;
                return;
        }
    }

    public InfoPopup() {
        title = "";
        panelY = 0;
        super.leftCommand = new MenuItem(Text.closeLabel, 0);
    }

    public final void update() {
        if (lines != null && lines.size() > 0) {
            Game.popup = this;
        }
    }

    public final void paint(Graphics graphics) {
        Game.panelFrame.draw(graphics, panelX, panelY, panelWidth, panelHeight, 0);
        int y = panelY + MenuView.headerHeight;
        // The first line sits below the header by 5 plus spacing, less half a font height, and
        // every line then advances by fontHeight.
        y += 5 + Screen.spacing - Screen.fontHeight / 2;
        for (int index = 0; index < lines.size(); index++) {
            String line;
            if ((line = (String) lines.elementAt(index)).startsWith("0")) {
                Game.headerFont.drawString(graphics, line.substring(1),
                        panelX + panelWidth / 2, y + 3 +
                        Screen.fontHeight / 2 - Screen.smallFontHeight / 2, 2);
            } else {
                Game.textFont.drawString(graphics, line, panelX + 15, y + 3, 0);
            }

            y += Screen.fontHeight;
        }
        super.paint(graphics);
    }
}
