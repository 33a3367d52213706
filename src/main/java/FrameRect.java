/** A frame of the farm sheets: a rectangle (unscaled) in sheet image imageIndex. */
public final class FrameRect {
    /**
     * Stored unscaled. Drawing multiplies each coordinate by GameScreen.scale.
     */
    public int x, y, width, height, imageIndex;
}
