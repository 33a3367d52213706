import javax.microedition.lcdui.Graphics;

/**
 * An image shown over an avatar for a number of frames (MapScreen.overlays); it goes when its time
 * is up or its avatar is gone.
 */
public class Overlay {
    public final int ownerId;
    public final int imageId;
    private int time;

    public Overlay(int ownerId, int imageId, int time) {
        this.ownerId = ownerId;
        this.imageId = imageId;
        this.time = time;
    }

    public void update() {
        // time counts updates. One made with 3 goes at its third update; one made with 0 or less
        // goes at its first.
        if (--time <= 0 || TileMap.findAvatar(ownerId) == null) {
            MapScreen.overlays.removeElement(this);
        }
    }

    public void paint(Graphics g) {
        Avatar owner = TileMap.findAvatar(ownerId);
        if (owner != null) {
            MapCamera camera = MapCamera.getInstance();
            // Drawn centred on the owner's x with its bottom at the top of the owner (y minus
            // height), in screen pixels.
            GraphicsUtil.drawImage(g, imageId, owner.x * Entity.unitSize - camera.viewX,
                    (owner.y - owner.height) * Entity.unitSize - camera.viewY, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
