import javax.microedition.lcdui.Graphics;

/** A grid menu entry that runs its command; param is also the icon it shows. */
final class TextItem extends MenuItem {
    TextItem(String label, int command, int param) {
        super(label, command, param);
    }

    public void drawIcon(Graphics g, int x, int y) {
        // param is also the image id, drawn centred on (x, y).
        GraphicsUtil.drawImage(g, param, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
