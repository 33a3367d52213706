/*
 * Menu item that runs an Action when chosen and draws frame 1 of the shared cut sprite, centred,
 * as its icon.
 */
import javax.microedition.lcdui.Graphics;

final class ButtonItem extends MenuItem
{
    ButtonItem(final String label, final Action action )
    {
        super( label, action );
    }

    public final void drawIcon( final Graphics g, final int screenX, final int screenY )
    {
        FarmScreen.cutSprite.drawFrame( 1, screenX, screenY, 0, Graphics.HCENTER | Graphics.VCENTER, g );
    }
}
