import javax.microedition.lcdui.Graphics;

/** The item screen panel of a city's stats, drawn by its renderer. */
final class StatsEntry extends MenuItem {
    private final StatsEntryRenderer renderer;
    private final Stats stats;

    StatsEntry(StatsEntryRenderer renderer, Stats stats) {
        // No label or action; everything the entry shows comes from drawIcon.
        super(null, null);
        this.renderer = renderer;
        this.stats = stats;
    }

    public void drawIcon(Graphics g, int x, int y) {
        renderer.draw(g, x, y, stats);
    }
}
