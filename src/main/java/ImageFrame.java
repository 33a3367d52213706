/** What a placed item shows: the image of that id, which is the item's id (GraphicsUtil.getImage). */
final class ImageFrame {
    /**
     * Has the same value as the item's id; it is passed to GraphicsUtil.getImage.
     */
    final short imageId;

    ImageFrame(short imageId) {
        this.imageId = imageId;
    }
}
