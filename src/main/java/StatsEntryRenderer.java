import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws stats as a level line and one bar per stat (MapScreen.drawCityBar). */
final class StatsEntryRenderer {
    /**
     * Same order as the values array in draw(); change both together.
     */
    private static final String[] NAMES = {"Sức khỏe", "Năng lượng", "Vui vẻ", "No bụng", "Vệ sinh"};

    StatsEntryRenderer() {
        // The bar's frame (MapScreen.barImage) has no art: a blank image of the bar's size.
        if (MapScreen.barImage == null) {
            // Created once and then shared by every renderer; it is 60 by 10 scaled units.
            MapScreen.barImage = Image.createImage(60 * GameScreen.scale, 10 * GameScreen.scale);
        }
    }

    void draw(Graphics g, int x, int y, Stats stats) {
        Game.smallFont.drawString(g, "Cấp " + stats.level, x, y, 0);
        int[] values = {stats.health, stats.energy, stats.fun, stats.hunger, stats.hygiene};
        for (int i = 0; i < values.length; i++) {
            // Each bar sits one font line plus spacing below the previous one, and the first sits
            // below the level line.
            y += GameScreen.fontHeight + GameScreen.spacing;
            MapScreen.drawCityBar(g, NAMES[i], Game.centerX, y, values[i]);
        }
    }
}
