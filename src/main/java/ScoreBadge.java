/*
 * Draws one frame of a badge strip image with its number centred on it, but only once the image
 * has loaded. Screens wider than 200 pixels use image 870 with the normal font; others use 871
 * with the small font. A positive viewMode uses the large font instead.
 */
import javax.microedition.lcdui.Graphics;

//Draws a badge image frame with a number label
public final class ScoreBadge {
	
	

	public ScoreBadge(int p_x, int p_y, int p_value, int p_frame) {
		x = p_x;
		y = p_y;
		value = p_value;
		frameIndex = p_frame;
	}

	public void paint(Graphics g) {
	    int imgId = 871;
	    if (DisplayState.screenWidth > 200) {
	        imgId = 870;
	    }
		ImageFrame2 img = GraphicsUtil.getImage((short) imgId);
		if (img.status != -1) {
		    // Frames are stacked vertically, so frameIndex times badgeHeight gives the top of the
		    // frame.
		    g.drawRegion(img.image, 0, frameIndex * Hud.badgeHeight, Hud.badgeWidth, Hud.badgeHeight, 0, x, y, Graphics.HCENTER | Graphics.VCENTER);
			BitmapFont fnt = DisplayState.normalFont;
			if (DisplayState.screenWidth <= 200) {
				fnt = DisplayState.smallFont;
			}
			// A positive viewMode overrides the width-based font choice.
			if (DisplayState.viewMode > 0) {
				fnt = DisplayState.largeFont;
			}
			// value label
			fnt.drawString(g, String.valueOf(value), x, y - GameScreen.fontHeight / 2, 2);
		}
	}

	private int x;
	private int y;
	private int frameIndex;
	int value;
}
