import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws the parts every menu screen shares: title, bottom bar and soft-key labels. */
public final class DrawUtil {

    /**
     * Centres the title image on the screen's middle column, with its middle at height y.
     */
    public static void drawTitle(Graphics g, Image title, int y) {
        g.drawImage(title, DisplayState.centerX, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void drawBottomBar(Graphics g) {
        g.setColor(0x0A1830);
        g.fillRect(0, DisplayState.screenHeight - DisplayState.bottomBarHeight, DisplayState.screenWidth, DisplayState.bottomBarHeight);
    }

    public static void drawCommands(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        MenuItem[] items = {left, center, right};
        // Slots 0, 1 and 2 of DisplayState.softkeys are left, centre and right, in the order of
        // the arguments. A null item leaves its slot blank.
        for (int i = 0; i < 3; i++) {
            ScreenPos pos = DisplayState.softkeys[i];
            if (items[i] != null) {
                // The label is drawn 2 pixels below the soft key's position, using that key's
                // anchor.
                DisplayState.smallFont.drawString(g, items[i].label, pos.x, pos.y + 2, pos.anchor);
            }
        }
    }
}
