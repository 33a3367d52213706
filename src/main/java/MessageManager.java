/** The requests of the city map: states, cities, routes, profiles, private chat and maps. */
final class MessageManager {
    private static MessageManager instance;
    /**
     * One service, made with the class, serves every caller.
     */
    private static final GameService service = new GameService();

    static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    static GameService getService() {
        return service;
    }

    void setState(int state) {
        // Each request builds a packet with the fields listed in MessageTypes and sends it at
        // once.
        new Packet(MessageTypes.STATE).b(state).send();
    }

    void requestCity(int cityId) {
        new Packet(MessageTypes.CITY).i(cityId).send();
    }

    void requestRoute(int routeId, int cityId) {
        new Packet(MessageTypes.ROUTE).i(routeId).i(cityId).send();
    }

    void requestRouteList(int kind) {
        new Packet(MessageTypes.ROUTE_LIST).i(kind).send();
    }

    void requestPlayerInfo(int id) {
        new Packet(MessageTypes.PLAYER_INFO).i(id).send();
    }

    void showProfile(int id) {
        new Packet(MessageTypes.PROFILE).i(id).send();
    }

    void openScreen(int type) {
        new Packet(MessageTypes.OPEN_SCREEN).b(type).send();
    }

    void sendPrivateMessage(int receiverId, String text) {
        new Packet(MessageTypes.PRIVATE_CHAT).i(receiverId).utf(text).send();
    }

    void requestWorldMap(byte mode) {
        new Packet(MessageTypes.WORLD_MAP).b(mode).send();
    }

    void requestRoom(byte roomId) {
        new Packet(MessageTypes.ROOM).b(roomId).send();
    }

    /** The character made in DeckPickScreen: the variant and the sprite ids of its parts. */
    void submit() {
        Avatar avatar = NothingGameMidlet.avatar;
        // Marked busy before the packet goes out.
        CreationState.busy = true;
        // The part count goes as a byte, then one short sprite id per part, in list order.
        Packet packet = new Packet(MessageTypes.CREATE).b(avatar.gender).b(avatar.parts.size());
        for (int i = 0; i < avatar.parts.size(); i++) {
            packet.s(((AvatarPart) avatar.parts.elementAt(i)).spriteId);
        }
        packet.send();
    }

    void requestEntry(short entryId) {
        new Packet(MessageTypes.CATALOG_ENTRY).s(entryId).send();
    }

    void useItem(short itemId, int mode) {
        new Packet(MessageTypes.USE_ITEM).s(itemId).b(mode).send();
    }

    /** Buys item for target (-1: the home city), paying in currency 0 or 1. */
    void buyItem(int target, short itemId, int currency) {
        new Packet(MessageTypes.BUY_ITEM).i(target).s(itemId).b(currency).send();
    }

    void buyCurrency(int kind) {
        new Packet(MessageTypes.BUY_CURRENCY).b(kind).send();
    }

    void chooseOption(int listType, int cityId, int choice) {
        // The choice goes out as a short, as listed for OPTION.
        new Packet(MessageTypes.OPTION).b(listType).i(cityId).s(choice).send();
    }

    void requestFarm(int farmId) {
        new Packet(MessageTypes.FARM).i(farmId).send();
    }

    void farmAction(int action, int index) {
        new Packet(MessageTypes.FARM_ACTION).b(action).i(index).send();
    }

    /** OK to the farm message of that type (its question). */
    void confirmFarm(int type) {
        new Packet(MessageTypes.FARM_CONFIRM).b(type).send();
    }
}
