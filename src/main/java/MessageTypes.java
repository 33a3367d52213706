/**
 * Every message type code of the game-server link, in one place. On the wire a message is its type
 * byte, an int payload length, then the payload: DataOutputStream fields (big-endian, text writeUTF).
 * Client requests are negative, server messages positive: the city messages below (CityHandler)
 * and the farm messages 51..97 (PacketHandler, by their numbers). Fields follow each code. In server
 * messages a list is a short count (-1: none) then its items, a blob an int length then the bytes.
 */
final class MessageTypes {
    // client -> server
    static final byte SIGN_IN = -1,         // utf name, utf password
            LIST = -2,                      // int kind
            MORE = -3,
            RANKING = -4,                   // int page
            SOUND = -5,                     // byte sound id
            TOPIC = -6,                     // utf key, int value
            IMAGE = -7,                     // short image id
            PASSWORD = -8,                  // utf old, utf new
            CITY = -10,                     // int city id
            ROUTE = -11,                    // int route id, int city id
            ROUTE_LIST = -12,               // int kind
            CREATE = -13,                   // byte gender, byte n, n x short part sprite id
            STATE = -14,                    // byte state
            PLAYER_INFO = -15,              // int id
            PROFILE = -16,                  // int id
            OPEN_SCREEN = -17,              // byte screen
            PRIVATE_CHAT = -18,             // int receiver id, utf text
            WORLD_MAP = -19,                // byte mode
            ROOM = -20,                     // byte room id
            CATALOG_ENTRY = -21,            // short entry id
            USE_ITEM = -22,                 // short item id, byte mode
            BUY_ITEM = -23,                 // int target (-1 self), short item id, byte currency
            BUY_CURRENCY = -24,             // byte package
            OPTION = -25,                   // byte list type, int city id, short choice
            TASK = -30,                     // int target id
            LEAVE_CHANNEL = -31,            // int channel id, boolean leave
            PICK_UP = -32,                  // int drop id
            PROFILE_OF = -33,               // byte kind, int id
            POSITION = -34,                 // short x, short y, byte facing
            CHAT = -35,                     // utf text
            INTERACT = -36,                 // int target id, int code
            FRIEND = -37,                   // int target id
            STATUS_OF = -38,                // int target id
            MAP = -39,                      // short map id, byte room id
            GO_TO = -40,                    // byte screen, int param
            ANSWER = -41,                   // int city id, int request location, byte answer
            PLACE = -42,                    // byte category, short item id, short count, short tile x, short tile y, short image id
            EXPRESSION = -43,               // byte expression (100 + n: animation n)
            AVATAR = -44,                   // int id
            MY_PROFILE = -45,               // int id
            FARM = -50,                     // int farm id
            FARM_ACTION = -51,              // byte action, int index
            FARM_CONFIRM = -52,             // byte farm message type
            EXIT = -96;                     // (a bare command: GameService.sendCommand)

    // server -> client. avatar: int id, utf name, short x, short y, byte facing, byte gender,
    // byte faction, byte skin, byte mood, short pet, list of short part ids, items.
    // items: list of (short item id, byte durability). points: list of (short x, short y, byte map
    // or speed). names: list of utf. routes: list of (int id, utf name, byte type, short icon).
    // objects: list of (byte 0, avatar | byte 5, byte kind, short item id, int drop id, short x, short y).
    static final byte ONLINE = 1,           // int players online
            SCREEN_STATE = 2,               // byte state (3 transition, 4 topic list, 8 world map)
            ENTER_CITY = 3,                 // byte map, byte index, short x, short y, objects, points, names
            RESTORE_MAP = 4,                // byte map index, objects, points, names
            MOVE = 5,                       // int id, short x, short y, byte speed
            ARRIVE = 6,                     // avatar
            LEAVE = 7,                      // int id
            SAY = 8,                        // int id, utf text
            CITY_RESULT = 9,                // int index, int city id, int state, utf text, int duration
            UNIT_RESULT = 10,               // int id, int target id, int state, utf text, int value, byte kind
            CITY_LEVEL = 11,                // int id, byte expression (100 + n: animation n)
            INVITE = 12,                    // avatar, utf text
            RESULT = 13,                    // boolean save, utf text
            REMOVE_ITEM = 14,               // int id, short item id
            PREVIEW = 15,                   // short n, n x int rgb
            ITEM_LIST = 16,                 // items
            APPLY_ITEM = 17,                // int id, short item id
            STATUS = 18,                    // int id, short level, health, energy, fun, hunger, hygiene
            CATALOG = 19,                   // utf title, byte category
            ENTRY = 20,                     // short entry id, int coins
            OPTIONS = 21,                   // byte type, byte list type, utf title, list of short, int city id, names, names
            MOOD = 22,                      // int id, byte mood
            QUESTION = 23,                  // int city id, int request location, utf question, names
            FLAG = 24,                      // int id, short flag
            ROUTES = 25,                    // routes
            DROP = 26,                      // byte kind, int thrower id (-2 none), short item id, int drop id, short x, short y
            PICKED_UP = 27,                 // int drop id, int picker id
            WALK = 28,                      // int id, points
            MINI_MAP = 29,                  // blob tiles, byte map, byte room, byte width, blob PNG, list of short, points, names
            BUY_RESULT = 30,                // short item id, int amount, byte currency, utf text
            CITY_DIALOG = 31,               // byte mode, int city id
            SOUND_OFFER = 32,               // utf name, byte sound id
            MIDI = 33,                      // blob MIDI, byte sound id
            SMS = 34,                       // utf address (sms://number), utf text
            HOME = 35,                      // avatar (the player's own), int coins, int balance, int gold
            ROUTE_LISTS = 36,               // routes (city), routes (unit)
            CHANNEL = 37;                   // int channel id, utf name: the player is in it
}
