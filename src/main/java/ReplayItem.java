/*
 * Menu item with command 16 whose parameter is a route index; it draws that route's icon centred
 * at the given point.
 */
import javax.microedition.lcdui.Graphics;

final class ReplayItem extends MenuItem
{
    ReplayItem(final String label, final int param, final UnitRoute route )
    {
        super( label, 16, param );
        this.route = route;
    }

    public final void drawIcon( final Graphics g, final int x, final int y )
    {
        GraphicsUtil.drawImage( g, this.route.iconId, x, y, Graphics.HCENTER | Graphics.VCENTER );
    }

    private final UnitRoute route;
}
