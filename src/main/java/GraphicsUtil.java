import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The sprite and item catalogues, read from /catalog.txt, and the images by id that the server
 * sends (message 82, kept in UnitTypes.unitImages). A catalogue line is fields between "|":
 * "D|sheet|srcX|srcY|tilesW|tilesH" a sheet frame; "S|id|category|variant|mirror|spriteId|frames"
 * a sprite; "I|" the same fields, then "parent|slotType|faction|price|price|stat|stat|name|description"
 * an item; "E|id|category|name" an entry. Frames are "frame:offsetX:offsetY" joined by ",".
 */
public final class GraphicsUtil {
    /** The sprite catalogue by id; ids without an entry are null. */
    public static Sprite[] sprites;
    /** The item catalogue, in the file's order: parentIndex counts in it. */
    public static Sprite[] items;
    /**
     * One per "D" line, in file order.
     */
    public static SpriteDef[] spriteDefs;
    /**
     * CatalogEntry objects from the "E" lines, in file order.
     */
    public static Vector entries = new Vector();
    /**
     * One slot per sheet number seen in "D" lines; drawSprite fills each on first use.
     */
    private static Image[] sheets;

    static {
        Vector defs = new Vector(), layers = new Vector(), things = new Vector();
        int maxId = 0, sheetCount = 0;
        try {
            InputStream in = GraphicsUtil.class.getResourceAsStream("/catalog.txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer text = new StringBuffer();
            int c;
            // Reads one char at a time, so the whole file sits in memory before parsing.
            while ((c = reader.read()) != -1) {
                text.append((char) c);
            }
            reader.close();
            // A "\r" left at a line end is removed by the trim below.
            String[] lines = StringUtil.split(text.toString(), "\n");
            for (int i = 0; i < lines.length; i++) {
                String[] f = StringUtil.split(lines[i].trim(), "|");
                // A line whose first field is not one character, such as a blank line, matches no
                // tag and is skipped.
                char tag = f[0].length() == 1 ? f[0].charAt(0) : ' ';
                if (tag == 'D') {
                    SpriteDef d = new SpriteDef();
                    d.sheet = Integer.parseInt(f[1]);
                    d.srcX = Integer.parseInt(f[2]);
                    d.srcY = Integer.parseInt(f[3]);
                    d.tilesW = Integer.parseInt(f[4]);
                    d.tilesH = Integer.parseInt(f[5]);
                    // The slot count is the highest sheet number plus one: sheets 0 and 3 give 4
                    // slots.
                    sheetCount = Math.max(sheetCount, d.sheet + 1);
                    defs.addElement(d);
                } else if (tag == 'S' || tag == 'I') {
                    // "S" and "I" lines share fields 1 to 6; only "I" lines go on past field 6.
                    SpriteLayer s = new SpriteLayer();
                    s.id = Short.parseShort(f[1]);
                    s.category = Byte.parseByte(f[2]);
                    s.drawPriority = Byte.parseByte(f[3]);
                    s.mirrorMode = Byte.parseByte(f[4]);
                    s.spriteId = Short.parseShort(f[5]);
                    String[] frames = StringUtil.split(f[6], ",");
                    s.frameIds = new short[frames.length];
                    s.offsetX = new byte[frames.length];
                    s.offsetY = new byte[frames.length];
                    // Offsets are parsed as bytes, so a value outside -128 to 127 throws and ends
                    // the parse.
                    for (int j = 0; j < frames.length; j++) {
                        String[] v = StringUtil.split(frames[j], ":");
                        s.frameIds[j] = Short.parseShort(v[0]);
                        s.offsetX[j] = Byte.parseByte(v[1]);
                        s.offsetY[j] = Byte.parseByte(v[2]);
                    }
                    if (tag == 'S') {
                        // Only "S" ids size the sprites array; item ids do not.
                        maxId = Math.max(maxId, s.id);
                        layers.addElement(s);
                    } else {
                        // An index into items (the "I" line order), not an id.
                        s.parentIndex = Short.parseShort(f[7]);
                        s.slotType = Byte.parseByte(f[8]);
                        s.faction = Byte.parseByte(f[9]);
                        // Fields 10 and 11 are the two prices, 12 and 13 the two stats.
                        for (int j = 0; j < 2; j++) {
                            s.prices[j] = Integer.parseInt(f[10 + j]);
                            s.stats[j] = Integer.parseInt(f[12 + j]);
                        }
                        s.name = f[14];
                        s.description = f[15];
                        things.addElement(s);
                    }
                } else if (tag == 'E') {
                    entries.addElement(new CatalogEntry(Short.parseShort(f[1]), Byte.parseByte(f[2]), f[3]));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spriteDefs = new SpriteDef[defs.size()];
        defs.copyInto(spriteDefs);
        items = new Sprite[things.size()];
        things.copyInto(items);
        // Indexed by id: ids 2 and 7 give length 8, with the other slots null.
        sprites = new Sprite[maxId + 1];
        for (int i = 0; i < layers.size(); i++) {
            Sprite s = (Sprite) layers.elementAt(i);
            // A later "S" line with the same id replaces the earlier one.
            sprites[s.id] = s;
        }
        sheets = new Image[sheetCount];
    }

    public static Sprite getSprite(short id) {
        // An id above the largest catalogued one is out of range; an id in a gap returns null.
        return sprites[id];
    }

    public static Sprite getItem(short id) {
        // Linear search; the first item with that id wins.
        for (int i = 0; i < items.length; i++) {
            if (items[i].id == id) {
                return items[i];
            }
        }
        return null;
    }

    /** The item's name; an entry without one has its parent's. */
    public static String getName(Sprite item) {
        // Follows parents until one has a name or a negative parentIndex; that last name is
        // returned even if empty.
        return item.name.length() == 0 && item.parentIndex >= 0 ? getName(items[item.parentIndex]) : item.name;
    }

    public static String getDescription(Sprite item) {
        return item.description.length() == 0 && item.parentIndex >= 0 ? getDescription(items[item.parentIndex]) : item.description;
    }

    /** The name of the item of that id, or null when the catalogue has none. */
    public static String lookup(int id) {
        // The int id is narrowed to short before the search.
        Sprite item = getItem((short) id);
        return item == null ? null : getName(item);
    }

    /** The first of the slots (ItemSlot) whose item fills that slot type, or null. */
    public static ItemSlot findSlotByType(int slotType, Vector slots) {
        for (int i = 0; i < slots.size(); i++) {
            ItemSlot slot = (ItemSlot) slots.elementAt(i);
            // Slots whose item is not in the catalogue are passed over.
            Sprite item = getItem(slot.itemId);
            if (item != null && item.slotType == slotType) {
                return slot;
            }
        }
        return null;
    }

    public static ItemSlot findSlotById(Vector slots, int itemId) {
        for (int i = 0; i < slots.size(); i++) {
            ItemSlot slot = (ItemSlot) slots.elementAt(i);
            if (slot.itemId == itemId) {
                return slot;
            }
        }
        return null;
    }

    /** The item of the first slot that fills that slot type, or null. */
    public static SpriteLayer findItemByType(Vector slots, int slotType) {
        ItemSlot slot = findSlotByType(slotType, slots);
        return slot == null ? null : (SpriteLayer) getItem(slot.itemId);
    }

    /** Clothes (slot types 1 to 9) are taken off rather than used. */
    public static boolean isRemovableType(int slotType) {
        return slotType >= 1 && slotType <= 9;
    }

    /**
     * The image of that id. The first time one is asked for, an empty frame (status -1) stands in
     * its place and the server is asked for it; its message 82 puts the image there.
     */
    public static ImageFrame2 getImage(short id) {
        String key = String.valueOf(id);
        ImageFrame2 frame = (ImageFrame2) UnitTypes.unitImages.get(key);
        if (frame == null) {
            // The frame is stored before the request, so a second call before the answer does not
            // ask again.
            UnitTypes.unitImages.put(key, frame = new ImageFrame2());
            MessageManager.getService().requestImage(id);
        }
        return frame;
    }

    /** Draws the image of that id once it is there. */
    public static void drawImage(Graphics g, int id, int x, int y, int anchor) {
        ImageFrame2 frame = getImage((short) id);
        // A frame still at status -1 draws nothing.
        if (frame.status != -1) {
            g.drawImage(frame.image, x, y, anchor);
        }
    }

    /** Draws tiles of a sheet (/on/sheetN.on, loaded when first drawn), flipped by the transform. */
    public static void drawSprite(Graphics g, int sheet, int srcX, int srcY, int tilesW, int tilesH, int x, int y, int flip) {
        // A failed load throws and leaves the slot null, so the next draw of that sheet tries
        // again.
        if (sheets[sheet] == null) {
            try {
                sheets[sheet] = Image.createImage(Texts.resourcePath() + "/on/sheet" + sheet + ".on");
            } catch (Exception e) {
                throw new RuntimeException("sheet" + sheet + ": " + e);
            }
        }
        int cell = GameScreen.cellSize;
        // Tile units become pixels: srcX 2 and tilesW 3 with cell 24 give x 48 and width 72.
        // Anchor 0 is top-left.
        g.drawRegion(sheets[sheet], srcX * cell, srcY * cell, tilesW * cell, tilesH * cell, flip, x, y, 0);
    }

    /** Forgets the images asked for that have not come, so that they are asked for again. */
    public static void reset() {
        // Keys are gathered first and removed afterwards, so the table is not changed while it is
        // being enumerated.
        Vector missing = new Vector();
        for (Enumeration keys = UnitTypes.unitImages.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            if (((ImageFrame2) UnitTypes.unitImages.get(key)).status == -1) {
                missing.addElement(key);
            }
        }
        for (int i = 0; i < missing.size(); i++) {
            UnitTypes.unitImages.remove(missing.elementAt(i));
        }
    }
}
