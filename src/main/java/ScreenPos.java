/** A place on the screen where a label is drawn, with its alignment. */
public final class ScreenPos {
    public int x;
    public int y;
    /**
     * The anchor flags used to place the label at x, y.
     */
    public int anchor;
}
