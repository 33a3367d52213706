import javax.microedition.lcdui.Image;

/** An image and its size; status is -1 while the image is not there yet. */
public final class ImageFrame2 {
    public Image image;
    public int width, height;
    /**
     * set() changes this to 0 once an image is given.
     */
    public int status = -1;

    public ImageFrame2() {
    }

    public ImageFrame2(Image image) {
        set(image);
    }

    public void set(Image image) {
        this.image = image;
        // The size is taken from the image when it is set.
        width = image.getWidth();
        height = image.getHeight();
        status = 0;
    }
}
