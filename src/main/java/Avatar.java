import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A player's avatar: the body parts it is made of (sprite catalogue), the items it wears (item
 * catalogue), its money and stats, its pet, and what it is doing with another avatar (state:
 * 0 idle; -3 greeting, -2 and 11 walking to a partner, 12 busy with one, 9 giving, 8 receiving
 * an item, all of which end by themselves).
 */
public class Avatar extends Actor {
    public Vector parts = new Vector();
    public Vector items = new Vector();
    /** Coins, balance, gold. */
    public int[] money = new int[3];
    /** The farm's counts: total, and the two currencies it charges. */
    public int[] stats = new int[3];
    public int wave;
    public int gender;
    public int skin;
    public int faction;
    public int mood;
    public int expression;
    public short petId = -1;
    public int flagId;
    public int shopType = -1;
    public int animation;
    public int baseAnimation;
    public int animState;
    public int frame;
    public int lastFacing;
    public boolean needsPosition;
    public boolean removed;
    public boolean menuOpen;
    public int actionTarget = -1;
    public int actionValue;
    public int interactionSource;
    public int interactionTarget;
    public Avatar partner;
    public int pendingItem;
    public Vector route;
    public int routeIndex;
    private SpriteLayer[] layers = new SpriteLayer[0];
    private int lastState;
    private int stateTicks;

    public Avatar() {
        height = 40;
    }

    public String getName() {
        return name;
    }

    public void addPart(AvatarPart part) {
        parts.addElement(part);
    }

    public Vector getAppearance() {
        return parts;
    }

    public void setAppearance(Vector parts) {
        this.parts = parts;
    }

    /** Adds a worn item; its price counts in the avatar's value. */
    public void addItem(ItemSlot slot) {
        items.addElement(slot);
        Sprite item = GraphicsUtil.getItem(slot.itemId);
        if (item != null) {
            value += item.prices[0];
        }
    }

    /** Wears the item in place of the one of its slot type, if any. */
    public void equipItem(ItemSlot slot) {
        Sprite item = GraphicsUtil.getItem(slot.itemId);
        ItemSlot old = item == null ? null : GraphicsUtil.findSlotByType(item.slotType, items);
        if (old == null) {
            addItem(slot);
        } else {
            old.itemId = slot.itemId;
        }
    }

    /** Lays out what is drawn: the body parts, then the clothes by slot type. */
    public void rebuildSprites() {
        Vector list = new Vector();
        for (int i = 0; i < parts.size(); i++) {
            Sprite part = GraphicsUtil.getSprite(((AvatarPart) parts.elementAt(i)).spriteId);
            if (part instanceof SpriteLayer) {
                list.addElement(part);
            }
        }
        int first = list.size();
        for (int i = 0; i < items.size(); i++) {
            Sprite item = GraphicsUtil.getItem(((ItemSlot) items.elementAt(i)).itemId);
            if (item instanceof SpriteLayer && GraphicsUtil.isRemovableType(item.slotType)) {
                int at = list.size();
                while (at > first && ((Sprite) list.elementAt(at - 1)).slotType > item.slotType) {
                    at--;
                }
                list.insertElementAt(item, at);
            }
        }
        layers = new SpriteLayer[list.size()];
        list.copyInto(layers);
    }

    public void setAnimation(int animation) {
        this.animation = baseAnimation = animation;
        frame = 0;
    }

    public void setExpression(byte expression) {
        this.expression = expression;
    }

    public void setMood(byte mood) {
        this.mood = mood;
    }

    public void setCoins(int coins) {
        money[0] = coins;
    }

    public void setGold(int gold) {
        money[2] = gold;
    }

    public void setTotal(int total) {
        stats[0] = total;
    }

    public void setStatTotal(int total) {
        stats[2] = total;
    }

    /** Takes the pet: the one on the map is replaced by the new one while the avatar is there. */
    public void setPet(short id) {
        petId = id;
        Pet pet = TileMap.findPet(this.id);
        if (pet != null) {
            TileMap.objects.removeElement(pet);
        }
        if (TileMap.objects.contains(this)) {
            TileMap.objects.addElement(new Pet(this));
        }
    }

    /** A pet among the worn items (slot type -1) leaves them and becomes the avatar's pet. */
    public void refreshPet() {
        for (int i = 0; i < items.size(); i++) {
            ItemSlot slot = (ItemSlot) items.elementAt(i);
            Sprite item = GraphicsUtil.getItem(slot.itemId);
            if (item != null && item.slotType == -1) {
                items.removeElementAt(i);
                setPet(slot.itemId);
                return;
            }
        }
    }

    /** Leaves the map: its pet goes at once, the avatar on its next update. */
    public void despawn() {
        Pet pet = TileMap.findPet(id);
        if (pet != null) {
            TileMap.objects.removeElement(pet);
        }
        path.removeAllElements();
        bubble = null;
    }

    public void update() {
        if (removed) {
            TileMap.objects.removeElement(this);
            return;
        }
        if (DisplayState.tick % 4 == 0) {
            frame++;
        }
        if (state != lastState) {
            lastState = state;
            stateTicks = state == 12 ? actionValue : 40;
        }
        if (state != 0 && state != -5 && state != 10 && --stateTicks <= 0) {
            if (state == 8) {
                MapScreen.equipPendingItem(this);
            }
            state = lastState = 0;
            partner = null;
            animation = baseAnimation;
        }
        if (isIdle()) {
            if (partner != null) {
                facing = partner.x < x ? left : 0;
            } else if (route != null) {
                if (routeIndex < route.size()) {
                    Point next = (Point) route.elementAt(routeIndex++);
                    walkTo(next.x, next.y);
                } else {
                    route = null;
                }
            }
        }
        super.update();
    }

    public void paint(Graphics g) {
        draw(g, x * unitSize, y * unitSize, true);
        super.paint(g);
    }

    /** Draws the avatar standing at (sx, sy), with its name below when asked; laid out afresh from its items each time. */
    public void draw(Graphics g, int sx, int sy, boolean showName) {
        rebuildSprites();
        if (menuOpen || this == MapScreen.selectedCity) {
            g.setColor(0xFFE070);
            g.drawArc(sx - 10 * unitSize, sy - 3 * unitSize, 20 * unitSize, 6 * unitSize, 0, 360);
        }
        int flip = facing == left ? LEFT : 0;
        for (int i = 0; i < layers.length; i++) {
            if (layers[i].frameIds.length > 0) {
                layers[i].draw(g, frame % layers[i].frameIds.length, sx, sy, flip);
            }
        }
        if (showName) {
            DisplayState.smallFont.drawString(g, name, sx, sy + 2, 2);
        }
    }
}
