import javax.microedition.lcdui.Graphics;

/** An avatar's pet: it walks beside its owner on the map and is drawn as the pet item. */
public class Pet extends Entity {
    public final Avatar owner;

    public Pet(Avatar owner) {
        this.owner = owner;
        type = 6;
        x = owner.x;
        y = owner.y;
    }

    public void update() {
        // The goal is 14 units on the side away from where the owner faces, so the pet trails
        // behind.
        int goalX = owner.x + (owner.facing == Direction.left ? 14 : -14);
        // At most one unit per update on each axis, so the pet lags an owner who moves faster.
        x += goalX > x ? 1 : goalX < x ? -1 : 0;
        y += owner.y > y ? 1 : owner.y < y ? -1 : 0;
    }

    public void paint(Graphics g) {
        Sprite pet = GraphicsUtil.getItem(owner.petId);
        if (pet != null) {
            // Flipped while the pet stands to the right of its owner.
            pet.draw(g, x * unitSize, y * unitSize, x > owner.x ? Direction.LEFT : 0);
        }
    }
}
