/*
 * Menu entry for an item sprite. It draws the sprite centred in an ItemInfoPanel icon cell. When
 * its kind equals the panel's selected kind, it fills the panel with a rarity-prefixed name, the
 * stat range, the description and a value read from the map screen's preview city.
 */
import javax.microedition.lcdui.Graphics;

final class ItemButton extends MenuItem {
    private final Sprite item;
    private final byte kind;

    ItemButton(String label, Action action, Sprite item, byte kind) {
        super(label, action);
        this.item = item;
        this.kind = kind;
    }

    public final void drawIcon(Graphics g, int x, int y) {
        item.draw(g, ItemInfoPanel.iconSize / 2 + x, ItemInfoPanel.iconSize / 2 + y, 0);
    }

    public final void showInfo() {
        if (kind == ItemInfoPanel.selectedKind) {
            ItemInfoPanel.clear();
            // The panel is cleared and the preview shown before the four lines are added; the last
            // line reads MapScreen.previewCity after this call.
            MapScreen.showPreviewCity(item);
            String label = "";
            if (item.category == 20) {
                label = Text.rareLabel;
            } else if (item.category == 10) {
                label = Text.uncommonLabel;
            } else if (item.category == 40) {
                label = Text.specialLabel;
            } else if (item.category == 50) {
                label = Text.commonLabel;
            }

            ItemInfoPanel.addLine(label + GraphicsUtil.getName(item));
            ItemInfoPanel.addLine(Game.formatRange(item.stats[0], item.stats[1], true));
            ItemInfoPanel.addLine(Text.descriptionLabel + GraphicsUtil.getDescription(item));
            ItemInfoPanel.addLine(Text.valueLabels[0] + MapScreen.previewCity.value);
        }
    }
}
