import javax.microedition.lcdui.Graphics;

/** A route in the grid menu, shown by its icon: runs its action, or its command with the route's list index. */
class RouteEntry extends MenuItem {
    private final TextLabel route;

    RouteEntry(String label, Action action, TextLabel route) {
        super(label, action);
        this.route = route;
    }

    /**
     * The list index becomes the command's param, so the command knows which route was picked.
     */
    RouteEntry(String label, int command, int index, TextLabel route) {
        super(label, command, index);
        this.route = route;
    }

    public void drawIcon(Graphics g, int x, int y) {
        // The label must be a UnitRoute; its icon is centred on x, y.
        GraphicsUtil.drawImage(g, ((UnitRoute) route).iconId, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
