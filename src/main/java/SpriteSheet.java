import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image cut into equal frames, left to right and top to bottom. */
public final class SpriteSheet {
    public Image image;
    public int frameWidth;
    public int frameHeight;

    public SpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /** Loads the named sheet of the open resource folder. */
    public static SpriteSheet load(String name, int frameWidth, int frameHeight) {
        return new SpriteSheet(Resources.getImage(name), frameWidth, frameHeight);
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        // Only whole frames count: a 100-wide image with 32-wide frames has 3 columns.
        int columns = image.getWidth() / frameWidth;
        // A sheet narrower than one frame, or a frame beyond the last full row, draws nothing
        // instead of passing a region outside the image.
        if (columns == 0 || (frame / columns + 1) * frameHeight > image.getHeight()) {
            return;
        }
        // With 3 columns, frame 7 sits in column 1 of row 2.
        g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight,
                transform, x, y, anchor);
    }
}
