/** Finds the overlays shown over the avatars (MapScreen.sprites). */
public final class OverlayManager {
    public static Overlay findByOwner(int ownerId) {
        for (int i = 0; i < MapScreen.sprites.size(); i++) {
            Overlay overlay = (Overlay) MapScreen.sprites.elementAt(i);
            if (overlay.ownerId == ownerId) {
                return overlay;
            }
        }
        return null;
    }
}
