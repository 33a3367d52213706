import javax.microedition.lcdui.Graphics;

/**
 * An item on the ground (type 5). It flies from (x, y) to (targetX, targetY) as progress goes to
 * 100 by speed: state 0 thrown (then lies, state 2), 1 picked up and 3 vanishing (then gone);
 * states 2 and 4 lie still.
 */
public class DroppedItem extends Entity {
    public final int id;
    public final short itemId;
    public final byte kind;
    public int targetX;
    public int targetY;
    public int progress;
    public int speed;

    public DroppedItem(byte kind, short itemId, int id) {
        this.kind = kind;
        this.itemId = itemId;
        this.id = id;
        type = 5;
    }

    public void update() {
        // Only moving states advance. Progress is clamped to 100, so the position never overshoots
        // the target.
        if (state == 0 || state == 1 || state == 3) {
            progress += speed;
            if (progress >= 100) {
                progress = 100;
                // A thrown item lands on its target and lies still. A picked-up or vanishing item
                // leaves the map and clears the selection if it held it.
                if (state == 0) {
                    x = targetX;
                    y = targetY;
                    state = 2;
                } else {
                    TileMap.objects.removeElement(this);
                    if (TileMap.selectedObject == this) {
                        TileMap.selectedObject = null;
                    }
                }
            }
        }
    }

    public void paint(Graphics g) {
        // A vanishing item still advances in update() but is never drawn.
        if (state == 3) {
            return;
        }
        Sprite item = GraphicsUtil.getItem(itemId);
        // Linear interpolation with integer division. For x 10, targetX 30 and progress 40: 10 +
        // 20 * 40 / 100 = 18.
        int px = x + (targetX - x) * progress / 100;
        int py = y + (targetY - y) * progress / 100;
        // A landed item already has x and y set to its target, so it is drawn without
        // interpolation.
        if (state == 2 || state == 4) {
            px = x;
            py = y;
        }
        if (item != null) {
            item.draw(g, px * unitSize, py * unitSize, 0);
        }
    }
}
