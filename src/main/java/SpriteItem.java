/*
 * Menu item that draws a given icon sprite. Depending on the constructor used, it either runs an
 * Action or carries command 6 with a parameter.
 */
import javax.microedition.lcdui.Graphics;

final class SpriteItem extends MenuItem
{
    public SpriteItem(final String label, final Action action, final IconSprite sprite )
    {
        super( label, action );

        this.sprite = sprite;
    }

    public SpriteItem(final String label, final int param, final IconSprite sprite )
    {
        super( label, 6, param );
        this.sprite = sprite;
    }

    public final void drawIcon( final Graphics g, final int x, final int y )
    {
        this.sprite.draw( g, x, y, 0 );
    }

    private IconSprite sprite;
}
