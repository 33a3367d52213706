import javax.microedition.lcdui.Graphics;

/** A grid menu entry that runs its action and shows the given icon. */
final class ActionItem extends MenuItem {
    private final int icon;

    ActionItem(String label, Action action, int icon) {
        super(label, action);
        this.icon = icon;
    }

    public void drawIcon(Graphics g, int x, int y) {
        GraphicsUtil.drawImage(g, icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
