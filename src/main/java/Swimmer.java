/** A farm animal that swims: it keeps to its own row (its pond) and bobs on the water. */
final class Swimmer extends TargetingUnit {
    /** The swimmers' shared bob step. */
    static int speed;

    Swimmer(int owner, byte typeIndex) {
        super(owner, typeIndex);
    }

    public void assignTarget(Point p) {
        // Only x follows the target; y stays on the pond's row.
        target = new Point(p.x, y);
    }

    public void createTarget() {
        super.createTarget();
        target.y = y;
    }

    public void update() {
        super.update();
        speed++;
        // Bobs by 1, flipping every 8 steps of the count that all swimmers share.
        barOffsetY = (byte) ((speed >> 3) & 1);
    }
}
