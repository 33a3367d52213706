/** Sizes of the farm's head-up pieces: one frame of the score badge image. */
public final class Hud {
    /**
     * The size of one frame of the badge image.
     */
    public static int badgeWidth = 40;
    public static int badgeHeight = 16;
}
