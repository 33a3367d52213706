/** A farm animal that walks: it follows its herd's leader to a spot near it, swaying as it steps. */
final class Walker extends TargetingUnit {
    /** The walkers' shared step count; set to 0 when a new farm's animals are built. */
    static int speed;

    Walker(int owner, byte typeIndex) {
        super(owner, typeIndex);
    }

    public void assignTarget(Point p) {
        // Each axis is offset by random(17) - 8, so the herd gathers around the point instead of
        // on it.
        target = new Point(p.x + MathUtil.random(17) - 8, p.y + MathUtil.random(17) - 8);
    }

    public void update() {
        super.update();
        if (state == 1) {
            speed++;
        }
        // The walkers share speed, and each moving one adds to it. Bit 2 lifts the bar one pixel
        // for four counts, then drops it for four.
        barOffsetY = (byte) (state == 1 ? -((speed >> 2) & 1) : 0);
    }
}
