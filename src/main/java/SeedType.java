/** A crop: its frames in UnitTypes.frameRects, [0..4] the growth stages and [5] its icon. */
public final class SeedType {
    public int id;
    /**
     * Needs at least six entries: stages 0 to 4, then the icon at 5.
     */
    public int[] frameIndices;
}
