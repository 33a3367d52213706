import javax.microedition.lcdui.Graphics;

/**
 * A layer draws one frame of a sprite, shifted by per-frame offsets given in cells.
 */
public final class SpriteLayer extends Sprite
{
	public final void draw(Graphics g, int frameIndex, int sx, int sy, int flip)
	{
		// A spriteId of -1 means the layer has nothing to draw.
		if (spriteId == -1) { return; }
		
		// Ids from 2000 up draw whole image frames; lower ids draw tiles from a shared sprite
		// sheet.
		if (spriteId >= 2000)
		{
			ImageFrame2 image = GraphicsUtil.getImage(frameIds[frameIndex]);

			if (image.status != -1)
			{
				// When flipped left, the offset is mirrored and the width subtracted. With offset
				// 2, cell 4 and width 10, x = sx + 8 - 26 = sx - 18.
				g.drawRegion(image.image, 0, 0, image.width, image.height, flip,
					sx + offsetX[frameIndex] * GameScreen.cellSize - (flip == Direction.LEFT ? (offsetX[frameIndex] * GameScreen.cellSize << 1) + image.width : 0),
					sy + offsetY[frameIndex] * GameScreen.cellSize, 0);
			}
		}
		else
		{
			SpriteDef frame = GraphicsUtil.spriteDefs[frameIds[frameIndex]];

			GraphicsUtil.drawSprite(g, frame.sheet, frame.srcX, frame.srcY, frame.tilesW, frame.tilesH,
				sx + offsetX[frameIndex] * GameScreen.cellSize - (flip == Direction.LEFT ? (offsetX[frameIndex] * GameScreen.cellSize << 1) + frame.tilesW * GameScreen.cellSize : 0),
				sy + offsetY[frameIndex] * GameScreen.cellSize, flip);
		}
	}

	public short[] frameIds;
	public byte[] offsetX;
	public byte[] offsetY;
	public byte drawPriority;
	public byte mirrorMode;
}
