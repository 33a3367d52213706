import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The map on show: its id and room, its tiles (tileSize map units each), what stands on it
 * (objects, kept in draw order), its links to other maps, and the selected object. The farm keeps
 * its units and workers here too.
 */
public final class TileMap {
    public static final int tileSize = 24;
    /**
     * -1 while no map is loaded.
     */
    public static int mapId = -1;
    public static int roomId = -1;
    public static int mapWidth;
    public static int mapHeight;
    public static short[] tiles;
    public static Image miniMap;
    public static int backgroundColor;
    public static boolean showCaptions;
    public static Vector objects = new Vector();
    /** The objects themselves, sorted by y before they are drawn. */
    public static Vector drawOrder = objects;
    /** The links to other maps, as entities at their spots: type the map, text its name. */
    public static Vector decorations = new Vector();
    public static Vector events;
    /** Points (x, y, the map they lead to), with their names in mapLinkNames. */
    public static Vector mapLinks;
    public static Vector mapLinkNames;
    public static int spawnX = -1;
    public static int spawnY = -1;
    public static Entity selectedObject;
    /** The soft key that names the selected object; it opens the map's menu (command 1). */
    public static MenuItem nameLabel = new MenuItem("", 1);
    public static Vector units = new Vector();
    public static Vector allEntities = new Vector();
    public static MovingUnit focusUnit;

    public static void addAvatar(Avatar avatar) {
        objects.addElement(avatar);
        // A pet is added only if the avatar has one and no pet of that owner is on the map yet.
        if (avatar.petId != -1 && findPet(avatar.id) == null) {
            objects.addElement(new Pet(avatar));
        }
    }

    public static Avatar findAvatar(int id) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Avatar && ((Direction) o).id == id) {
                return (Avatar) o;
            }
        }
        return null;
    }

    public static Pet findPet(int ownerId) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Pet && ((Pet) o).owner.id == ownerId) {
                return (Pet) o;
            }
        }
        return null;
    }

    /** Sorts the entities by y, so that the nearer ones are drawn over the farther. */
    public static void sortDrawOrder(Vector list) {
        // Insertion sort is stable, so entities with equal y keep their order, and a nearly sorted
        // list costs little.
        for (int i = 1; i < list.size(); i++) {
            Entity e = (Entity) list.elementAt(i);
            int j = i;
            // Uses strictly greater, so an entity never moves ahead of one at the same y.
            while (j > 0 && ((Entity) list.elementAt(j - 1)).y > e.y) {
                j--;
            }
            if (j != i) {
                list.removeElementAt(i);
                list.insertElementAt(e, j);
            }
        }
    }

    /** Puts the map's links on it. */
    public static void buildLinks() {
        // Appends to decorations without clearing them; mapLinkNames needs an entry for each link.
        for (int i = 0; i < mapLinks.size(); i++) {
            Point link = (Point) mapLinks.elementAt(i);
            Entity spot = new Entity();
            spot.x = link.x;
            spot.y = link.y;
            spot.type = link.typeId;
            spot.text = (String) mapLinkNames.elementAt(i);
            decorations.addElement(spot);
        }
    }

    /** Whether (x, y) is on the map; with no size known yet, any spot from (0, 0) on is. */
    public static boolean isClear(int x, int y) {
        // With tileSize 24, a map 10 tiles wide allows x from 0 to 239.
        return x >= 0 && y >= 0 && (mapWidth == 0 || x < mapWidth * tileSize && y < mapHeight * tileSize);
    }
}
