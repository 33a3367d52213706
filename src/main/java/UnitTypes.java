import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The farm's catalogues, read from /farm/units.txt (frames, seeds, animals, buildings), and what the farm
 * messages carry: images by id (82), map and save data (55, 56), the ground tiles (54), a path (51).
 */
public final class UnitTypes {
    public static Hashtable unitImages = new Hashtable();
    public static Image[] sheetImages;
    public static FrameRect[] frameRects;
    private static SeedType[] seeds;
    private static UnitType[] units;
    private static BuildingInfo[] buildings;
    private static BuildingSprite[] buildingSprites;
    /** 0 until the farm is entered (resetState), back to 0 when it is left. */
    public static int state;
    public static byte[] mapData, saveData, tiles;
    public static int tilesWide, tilesHigh, pathCount, pathStart, pathEnd;
    public static short[] pathY;

    /**
     * Holds every number parsed from units.txt. A file with more than 2048 numbers throws here,
     * and the catch below then leaves the later catalogues null.
     */
    private static int[] data = new int[2048];
    private static int pos;

    static {
        try {
            InputStream in = UnitTypes.class.getResourceAsStream("/farm/units.txt");
            // A run of digits makes one number, and any other character ends it. A '-' only counts
            // when it comes right before the digits, and '#' skips to the end of the line. For
            // example, "-12 #x\n3 " gives -12 and 3.
            int n = 0, v = 0, c;
            boolean number = false, negative = false, comment = false;
            while ((c = in.read()) != -1) {
                if (comment) {
                    comment = c != '\n';
                } else if (c >= '0' && c <= '9') {
                    v = v * 10 + c - '0';
                    number = true;
                } else {
                    // A number is only stored when a non-digit follows it, so the file must not
                    // end on a digit.
                    if (number) {
                        data[n++] = negative ? -v : v;
                    }
                    v = 0;
                    number = false;
                    negative = c == '-';
                    comment = c == '#';
                }
            }
            in.close();
            // From here on, values are read strictly in file order: the frame rects (count, then
            // x, y, width, height and image index for each), the sheet count, the seeds, the
            // units, then the buildings.
            frameRects = new FrameRect[next()];
            for (int i = 0; i < frameRects.length; i++) {
                FrameRect r = frameRects[i] = new FrameRect();
                r.x = next();
                r.y = next();
                r.width = next();
                r.height = next();
                r.imageIndex = next();
            }
            sheetImages = new Image[next()];
            seeds = new SeedType[next()];
            for (int i = 0; i < seeds.length; i++) {
                SeedType s = seeds[i] = new SeedType();
                s.id = next();
                // Every seed has exactly six frame indices.
                s.frameIndices = new int[6];
                for (int j = 0; j < 6; j++) {
                    s.frameIndices[j] = next();
                }
            }
            units = new UnitType[next()];
            for (int i = 0; i < units.length; i++) {
                UnitType u = units[i] = new UnitType();
                u.id = next();
                u.kind = next();
                u.iconId = next();
                u.activeIconId = next();
                u.frameCount = next();
                u.lifetimeMinutes = next();
                u.renderStyle = next();
                u.spriteIndex = next();
                u.levelSprites = new short[next()];
                for (int j = 0; j < u.levelSprites.length; j++) {
                    u.levelSprites[j] = (short) next();
                }
                // The 36 values fill the 3 states, 12 steps each, row by row. Value 13 lands at
                // state 1, step 1.
                u.frameTable = new byte[3][12];
                for (int j = 0; j < 36; j++) {
                    u.frameTable[j / 12][j % 12] = (byte) next();
                }
            }
            buildings = new BuildingInfo[next()];
            buildingSprites = new BuildingSprite[buildings.length];
            // A building and its sprite share the same index, which getBuildingSprite relies on.
            for (int i = 0; i < buildings.length; i++) {
                (buildings[i] = new BuildingInfo()).buildingId = (short) next();
                (buildingSprites[i] = new BuildingSprite()).spriteId = next();
            }
        } catch (Exception e) {
            // A read error is only printed. Catalogues already built stay as they are, and the
            // ones after it stay null.
            e.printStackTrace();
        }
        // Released after parsing, so next() must never be called later.
        data = null;
    }

    private static int next() {
        return data[pos++];
    }

    /** The animal kind of that id, or null. */
    public static UnitType get(int id) {
        // Searches linearly, and the first unit with a duplicated id wins.
        for (int i = 0; i < units.length; i++) {
            if (units[i].id == id) {
                return units[i];
            }
        }
        return null;
    }

    public static SeedType getSeedType(int id) {
        for (int i = 0; i < seeds.length; i++) {
            if (seeds[i].id == id) {
                return seeds[i];
            }
        }
        return null;
    }

    /** The building that construction level n puts up. */
    public static BuildingInfo getBuilding(int level) {
        // There is no bounds check: level must be below the number of buildings.
        return buildings[level];
    }

    /** How the building of that id is shown, or null when the id is no building. */
    public static BuildingSprite getBuildingSprite(int id) {
        for (int i = 0; i < buildings.length; i++) {
            if (buildings[i].buildingId == id) {
                return buildingSprites[i];
            }
        }
        return null;
    }

    /** Draws the image of that id (message 82 brings it). */
    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        GraphicsUtil.drawImage(g, id, x, y, anchor);
    }

    public static void setMapData(byte[] b) {
        mapData = b;
    }

    public static void setSaveData(byte[] b) {
        saveData = b;
    }

    /** The farm's ground: w x h tile codes, row by row. */
    public static void setTiles(int w, int h, byte[] b) {
        tilesWide = w;
        tilesHigh = h;
        tiles = b;
    }

    public static void setPath(int count, short[] ys, int start, int end) {
        pathCount = count;
        pathY = ys;
        pathStart = start;
        pathEnd = end;
    }

    /** Marks the farm entered and drops the previous farm's ground and path. */
    public static void resetState() {
        // Only tiles and path are dropped. mapData and saveData are kept until they are set again.
        state = 1;
        tiles = null;
        pathY = null;
    }
}
