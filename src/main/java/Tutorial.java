/**
 * The guide of the first steps: a hint over the map (the city's, the farm's or the shop's) that
 * holds the screen's soft keys (blocking) until it is answered; each is shown until then.
 */
public final class Tutorial implements Action {
    public static boolean blocking;
    public static int cityStep = 1;
    public static int mapStep = 1;
    private int kind;

    /** The city map's hint. */
    public void start() {
        show(0);
    }

    /** The farm map's hint. */
    public void attach(MapScreen screen) {
        show(1);
    }

    /** The shop's hint. */
    public void attachShop(ItemScreen screen) {
        show(2);
    }

    private void show(int kind) {
        this.kind = kind;
        // Set before the alert, so the soft keys stay held while the hint shows.
        blocking = true;
        Game.showAlert(Text.tutorialTexts[kind], this);
    }

    public void execute() {
        blocking = false;
        // Step 0 marks the city or farm hint as done; the shop hint has no step.
        if (kind == 0) {
            cityStep = 0;
        } else if (kind == 1) {
            mapStep = 0;
        }
        // Drops the shared guide once its hint is answered.
        Game.tutorial = null;
    }
}
