/*
 * Menu item with command 11 that always draws unit icon 65, centred, whatever its label.
 */
import javax.microedition.lcdui.Graphics;

final class IconItem extends MenuItem
{
    IconItem(final String label )
    {
        super( label, 11 );
    }

    public final void drawIcon(final Graphics g, final int screenX, final int screenY )
    {
        UnitTypes.drawIcon( g, 65, screenX, screenY, Graphics.HCENTER | Graphics.VCENTER );
    }
}
