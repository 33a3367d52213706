/** A farm animal that hops after its herd's leader: moving, it rises and falls along an arc. */
final class Hopper extends TargetingUnit {
    /**
     * Heights over one hop of 8 steps; speed & 7 cycles through them.
     */
    private static final byte[] ARC = {0, 3, 5, 6, 6, 5, 3, 0};
    /** The hoppers' shared hop step; set to 0 when a new farm's animals are built. */
    static int speed;

    Hopper(int owner, byte typeIndex) {
        super(owner, typeIndex);
    }

    public void assignTarget(Point p) {
        target = p;
    }

    public void update() {
        super.update();
        if (state == 1) {
            // The step is shared by every hopper, so each moving hopper advances it.
            speed++;
        }
        // A negative offset lifts the bar: step 3 raises it by 6.
        barOffsetY = (byte) (state == 1 ? -ARC[speed & 7] : 0);
    }
}
