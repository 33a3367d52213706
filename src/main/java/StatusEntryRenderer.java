import javax.microedition.lcdui.Graphics;

/** Draws a profile: the city's name, its avatar and the money line. */
final class StatusEntryRenderer {
    void draw(Graphics g, int x, int y, Avatar city, TextLabel money) {
        Game.normalFont.drawString(g, city.name, Game.centerX, y, 2);
        city.draw(g, Game.centerX, y + 60 * GameScreen.scale, false);
        Game.smallFont.drawString(g, money.text, x, y + 70 * GameScreen.scale, 0);
    }
}
