/** A farm animal that flies: it hunts the workers of group 1, crosses any ground and hovers as it flies. */
final class Flyer extends TargetingUnit {
    /** The flyers' shared wing beat; set to 0 when a new farm's animals are built. */
    static int speed;

    Flyer(int owner, byte typeIndex) {
        super(owner, typeIndex);
        // Group 1 matches the air group, workers[1], on the farm.
        pathGroup = 1;
    }

    public void assignTarget(Point p) {
        target = p;
    }

    public void update() {
        super.update();
        // Every flyer's update increments this shared counter, so the bob speeds up with more
        // flyers.
        speed++;
        // While in state 1 the bar bobs at -8, -9 and -10, changing every 4 increments. Other
        // states keep it at 0.
        barOffsetY = (byte) (state == 1 ? -(8 + (speed >> 2) % 3) : 0);
    }
}
