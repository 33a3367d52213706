/** The requests of the player on the map: position, chat, interactions, items, profiles, maps. */
final class ClipboardManager {
    private static ClipboardManager instance;

    /**
     * Made on the first call and kept, so every caller shares one instance.
     */
    static ClipboardManager getInstance() {
        if (instance == null) {
            instance = new ClipboardManager();
        }
        return instance;
    }

    void sendPosition(int x, int y, int facing) {
        new Packet(MessageTypes.POSITION).s(x).s(y).b(facing).send();
    }

    void sendChat(String text) {
        new Packet(MessageTypes.CHAT).utf(text).send();
    }

    void sendInteraction(int targetId, int code) {
        new Packet(MessageTypes.INTERACT).i(targetId).i(code).send();
    }

    void sendFriendRequest(int targetId) {
        new Packet(MessageTypes.FRIEND).i(targetId).send();
    }

    void requestProfile(int kind, int targetId) {
        new Packet(MessageTypes.PROFILE_OF).b(kind).i(targetId).send();
    }

    void requestStatus(int targetId) {
        new Packet(MessageTypes.STATUS_OF).i(targetId).send();
    }

    void pickUp(int dropId) {
        new Packet(MessageTypes.PICK_UP).i(dropId).send();
    }

    /** Leaves (leave true) or joins the chat channel id. */
    void select(int channelId, boolean leave) {
        // One message type serves both ways: the flag after the id picks leave (true) or join.
        new Packet(MessageTypes.LEAVE_CHANNEL).i(channelId).bool(leave).send();
    }

    void open(int taskTargetId) {
        new Packet(MessageTypes.TASK).i(taskTargetId).send();
    }

    void requestMap(int mapId, int roomId) {
        new Packet(MessageTypes.MAP).s(mapId).b(roomId).send();
    }

    void goTo(int screenId, int param) {
        // The screen id goes first, then its param; the server reads them in this order.
        new Packet(MessageTypes.GO_TO).b(screenId).i(param).send();
    }

    /** The answer (its index) to the question an avatar asked (MapScreen.showChoices). */
    void answerChoice(int cityId, int requestLocation, int response) {
        // Field order is the server's read order: city, request location, then the answer index.
        new Packet(MessageTypes.ANSWER).i(cityId).i(requestLocation).b(response).send();
    }
}
