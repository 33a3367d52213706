/*
 * Menu item with command 19 whose parameter is its position. It draws the base sprite 0, then the
 * sprite chosen from a shared index array at that position.
 */
import javax.microedition.lcdui.Graphics;

final class ImageListItem extends MenuItem
{
    ImageListItem(final String label, final int param, final byte[] indices, final int indexInArray )
    {
        super( label, 19, param );
        this.indices = indices;
        this.indexInArray = indexInArray;
    }

    public final void drawIcon( final Graphics g, final int x, final int y )
    {
        SpriteLayer layer = (SpriteLayer)GraphicsUtil.getSprite( (short)0 );
        // Both layers get the same scaled placement; at scale 2 each sits 2 pixels right and 41
        // pixels below the given point, plus its own offset times scale.
        layer.draw( g, x + 2 + layer.offsetX[ 0 ] * GameScreen.scale, y + 21 + ( GameScreen.scale - 1 ) * 20 + layer.offsetY[ 0 ] * GameScreen.scale, 0 );
        layer = (SpriteLayer)GraphicsUtil.getSprite( this.indices[ this.indexInArray ] );
        layer.draw( g, x + 2 + layer.offsetX[ 0 ] * GameScreen.scale, y + 21 + ( GameScreen.scale - 1 ) * 20 + layer.offsetY[ 0 ] * GameScreen.scale, 0 );
    }

    private final byte[] indices;
    private final int indexInArray;
}
