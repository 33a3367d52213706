import javax.microedition.lcdui.Graphics;

/** The item screen panel of a city's profile, drawn by its renderer. */
final class StatusEntry extends MenuItem {
    private final StatusEntryRenderer renderer;
    private final Avatar city;
    private final TextLabel money;

    StatusEntry(StatusEntryRenderer renderer, Avatar city, Pet pet, TextLabel money) {
        // No label or action; the profile is only drawn.
        super(null, null);
        this.renderer = renderer;
        this.city = city;
        this.money = money;
    }

    public void drawIcon(Graphics g, int x, int y) {
        // money.text is read at draw time, so a changed label shows its new text.
        renderer.draw(g, x, y, city, money);
    }
}
