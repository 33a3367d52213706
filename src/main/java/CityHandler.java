import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Decodes the server's city messages (MessageTypes 1..36) and hands each to the MapScreen or
 * MusicPlayer method that takes it, reading its fields in the order of that method's parameters:
 * byte, short, int, boolean and String (UTF) as such; a list or array as a short count (-1: null)
 * and its items; byte[] and Image as an int length and the bytes (an empty Image is null);
 * an Avatar, ItemSlot, Stats, route or point as the records read below.
 */
final class CityHandler extends BaseHandler {
    public void handlePacket(Packet packet) {
        DataInputStream in = packet.in;
        try {
            switch (packet.type) {
                case MessageTypes.ONLINE:
                    Connection.getInstance().onlineCount = in.readInt();
                    break;
                case MessageTypes.SCREEN_STATE:
                    // the state the server put the player in: 3 a transition, 4 the topic list, 8 the world map
                    NothingGameMidlet.screenState = in.readByte();
                    if (NothingGameMidlet.screenState == 3) {
                        MapScreen.showTransition();
                    } else if (NothingGameMidlet.screenState == 4) {
                        ScrollListScreen.getInstance().onEnter();
                    } else if (NothingGameMidlet.screenState == 8) {
                        MapScreen.getInstance().showCityMap();
                    }
                    break;
                case MessageTypes.HOME:
                    // the player's own avatar and money: one avatar under all its names
                    City me = (City) readAvatar(in, new City());
                    me.money[0] = in.readInt();
                    me.money[1] = in.readInt();
                    me.money[2] = in.readInt();
                    NothingGameMidlet.homeCity = NothingGameMidlet.player = NothingGameMidlet.avatar = NothingGameMidlet.currentCity = me;
                    CreationState.busy = false;
                    break;
                case MessageTypes.ROUTE_LISTS:
                    MapScreen.cityRoutes = readRoutes(in);
                    MapScreen.unitRoutes = readRoutes(in);
                    break;
                case MessageTypes.ENTER_CITY:
                    MapScreen.getInstance().enterCity(in.readByte(), in.readByte(), in.readShort(), in.readShort(), readObjects(in), readPoints(in), readNames(in));
                    break;
                case MessageTypes.RESTORE_MAP:
                    MapScreen.restoreState(in.readByte(), readObjects(in), readPoints(in), readNames(in));
                    break;
                case MessageTypes.MOVE:
                    MapScreen.moveUnit(in.readInt(), in.readShort(), in.readShort(), in.readByte());
                    break;
                case MessageTypes.ARRIVE:
                    MapScreen.moveCityTo(readAvatar(in, new Avatar()));
                    break;
                case MessageTypes.LEAVE:
                    MapScreen.removeCity(in.readInt());
                    break;
                case MessageTypes.SAY:
                    MapScreen.sendMessageTo(in.readInt(), in.readUTF());
                    break;
                case MessageTypes.CITY_RESULT:
                    MapScreen.getInstance().onCityResult(in.readInt(), in.readInt(), in.readInt(), in.readUTF(), in.readInt());
                    break;
                case MessageTypes.UNIT_RESULT:
                    MapScreen.getInstance().onUnitResult(in.readInt(), in.readInt(), in.readInt(), in.readUTF(), in.readInt(), in.readByte());
                    break;
                case MessageTypes.CITY_LEVEL:
                    MapScreen.applyCityLevel(in.readInt(), in.readByte());
                    break;
                case MessageTypes.INVITE:
                    MapScreen.showChatRequest(readAvatar(in, new Avatar()), in.readUTF());
                    break;
                case MessageTypes.RESULT:
                    MapScreen.showResult(in.readBoolean(), in.readUTF());
                    break;
                case MessageTypes.REMOVE_ITEM:
                    MapScreen.removeCityItem(in.readInt(), in.readShort());
                    break;
                case MessageTypes.PREVIEW:
                    int[] rgb = new int[in.readShort()];
                    for (int i = 0; i < rgb.length; i++) {
                        rgb[i] = in.readInt();
                    }
                    MapScreen.getInstance().drawPreview(rgb);
                    break;
                case MessageTypes.ITEM_LIST:
                    MapScreen.getInstance().setItemList(readSlots(in));
                    break;
                case MessageTypes.APPLY_ITEM:
                    MapScreen.applyItem(in.readInt(), in.readShort());
                    break;
                case MessageTypes.STATUS:
                    int id = in.readInt();
                    Stats stats = readStats(in);
                    if (id == NothingGameMidlet.homeCity.id) NothingGameMidlet.cityStatus = stats;
                    MapScreen.getInstance().updateStatus(id, stats);
                    break;
                case MessageTypes.CATALOG:
                    MapScreen.getInstance().showChoicesList(in.readUTF(), in.readByte());
                    break;
                case MessageTypes.ENTRY:
                    MapScreen.onCatalogResult(in.readShort(), in.readInt());
                    break;
                case MessageTypes.OPTIONS:
                    MapScreen.showOptions(in.readByte(), in.readByte(), in.readUTF(), readShorts(in), in.readInt(), readStrings(in), readStrings(in));
                    break;
                case MessageTypes.MOOD:
                    MapScreen.setMood(in.readInt(), in.readByte());
                    break;
                case MessageTypes.QUESTION:
                    MapScreen.showChoices(in.readInt(), in.readInt(), in.readUTF(), readStrings(in));
                    break;
                case MessageTypes.FLAG:
                    MapScreen.setFlag(in.readInt(), in.readShort());
                    break;
                case MessageTypes.ROUTES:
                    MapScreen.showRouteList(readRoutes(in));
                    break;
                case MessageTypes.DROP:
                    MapScreen.addDroppedItem(in.readByte(), in.readInt(), in.readShort(), in.readInt(), in.readShort(), in.readShort());
                    break;
                case MessageTypes.PICKED_UP:
                    MapScreen.pickUpDroppedItem(in.readInt(), in.readInt());
                    break;
                case MessageTypes.WALK:
                    MapScreen.setRoute(in.readInt(), readPoints(in));
                    break;
                case MessageTypes.MINI_MAP:
                    MapScreen.onSelectedMiniMap(readBytes(in), in.readByte(), in.readByte(), in.readByte(), readImage(in), readShorts(in), readPoints(in), readNames(in));
                    break;
                case MessageTypes.BUY_RESULT:
                    MapScreen.applyBuildingResult(in.readShort(), in.readInt(), in.readByte(), in.readUTF());
                    break;
                case MessageTypes.CITY_DIALOG:
                    MapScreen.showCityDialog(in.readByte(), in.readInt());
                    break;
                case MessageTypes.SOUND_OFFER:
                    MusicPlayer.instance.showSoundMenu(in.readUTF(), in.readByte());
                    break;
                case MessageTypes.MIDI:
                    MusicPlayer.instance.storeMidi(readBytes(in), in.readByte());
                    break;
                case MessageTypes.CHANNEL:
                    ChatScreen.getInstance().openChannel(new Channel(in.readInt(), in.readUTF()));
                    break;
                case MessageTypes.SMS:
                    // an SMS the server asks to send: address (sms://number), text
                    new Thread(new SmsSender(in.readUTF(), in.readUTF())).start();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** id, name, x, y, facing, gender, faction, skin, mood, pet, the part sprite ids, the items. */
    private static Avatar readAvatar(DataInputStream in, Avatar a) throws IOException {
        a.id = in.readInt();
        a.name = in.readUTF();
        a.setPosition(in.readShort(), in.readShort());
        a.facing = in.readByte();
        a.gender = in.readByte();
        a.faction = in.readByte();
        a.skin = in.readByte();
        a.mood = in.readByte();
        a.petId = in.readShort();
        for (int i = in.readShort(); i > 0; i--) {
            a.addPart(new AvatarPart(in.readShort()));
        }
        Vector items = readSlots(in);
        for (int i = 0; i < items.size(); i++) {
            a.addItem((ItemSlot) items.elementAt(i));
        }
        a.rebuildSprites();
        return a;
    }

    /** Each: short item id, byte durability. */
    private static Vector readSlots(DataInputStream in) throws IOException {
        Vector slots = new Vector();
        for (int i = in.readShort(); i > 0; i--) {
            ItemSlot slot = new ItemSlot(in.readShort());
            slot.durability = in.readByte();
            slots.addElement(slot);
        }
        return slots;
    }

    /** Each: byte type, then 0 an avatar, 5 a dropped item (byte kind, short item id, int id, short x, short y). */
    private static Vector readObjects(DataInputStream in) throws IOException {
        Vector objects = new Vector();
        for (int i = in.readShort(); i > 0; i--) {
            if (in.readByte() == 0) {
                objects.addElement(readAvatar(in, new Avatar()));
            } else {
                DroppedItem item = new DroppedItem(in.readByte(), in.readShort(), in.readInt());
                item.x = in.readShort();
                item.y = in.readShort();
                objects.addElement(item);
            }
        }
        return objects;
    }

    /** Links (x, y, the map they lead to) or path points (x, y, speed): short, short, byte each. */
    private static Vector readPoints(DataInputStream in) throws IOException {
        int n = in.readShort();
        Vector points = n < 0 ? null : new Vector();
        for (; n > 0; n--) {
            points.addElement(new Point(in.readShort(), in.readShort(), in.readByte()));
        }
        return points;
    }

    /** Each: int id, UTF name, byte type, short icon id. */
    private static Vector readRoutes(DataInputStream in) throws IOException {
        Vector routes = new Vector();
        for (int i = in.readShort(); i > 0; i--) {
            routes.addElement(new UnitRoute(in.readInt(), in.readUTF(), in.readByte(), in.readShort()));
        }
        return routes;
    }

    /** level, health, energy, fun, hunger, hygiene: a short each. */
    private static Stats readStats(DataInputStream in) throws IOException {
        Stats s = new Stats();
        s.level = in.readShort();
        s.health = in.readShort();
        s.energy = in.readShort();
        s.fun = in.readShort();
        s.hunger = in.readShort();
        s.hygiene = in.readShort();
        return s;
    }

    private static short[] readShorts(DataInputStream in) throws IOException {
        int n = in.readShort();
        short[] values = n < 0 ? null : new short[n];
        for (int i = 0; i < n; i++) {
            values[i] = in.readShort();
        }
        return values;
    }

    private static String[] readStrings(DataInputStream in) throws IOException {
        int n = in.readShort();
        String[] values = n < 0 ? null : new String[n];
        for (int i = 0; i < n; i++) {
            values[i] = in.readUTF();
        }
        return values;
    }

    private static Vector readNames(DataInputStream in) throws IOException {
        String[] names = readStrings(in);
        Vector v = names == null ? null : new Vector();
        for (int i = 0; v != null && i < names.length; i++) {
            v.addElement(names[i]);
        }
        return v;
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return b;
    }

    private static Image readImage(DataInputStream in) throws IOException {
        byte[] b = readBytes(in);
        return b.length == 0 ? null : Image.createImage(b, 0, b.length);
    }
}
