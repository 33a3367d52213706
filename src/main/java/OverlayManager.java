/** Finds the overlays shown over the avatars (MapScreen.overlays). */
public final class OverlayManager {
    /**
     * Returns the first overlay of that avatar in list order, or null. Other overlays of the same
     * owner are not seen.
     */
    public static Overlay findByOwner(int ownerId) {
        for (int i = 0; i < MapScreen.overlays.size(); i++) {
            Overlay overlay = (Overlay) MapScreen.overlays.elementAt(i);
            if (overlay.ownerId == ownerId) {
                return overlay;
            }
        }
        return null;
    }
}
