/** The requests of the sign-in and the games grid. */
final class GameService {
    void sendNames(String name, String password) {
        // The name is written before the password; the order is the message's layout.
        new Packet(MessageTypes.SIGN_IN).utf(name).utf(password).send();
    }

    void changePassword(String oldPassword, String newPassword) {
        // The old password is written first, then the new one.
        new Packet(MessageTypes.PASSWORD).utf(oldPassword).utf(newPassword).send();
    }

    void requestList(int kind) {
        // The list kind is sent as an int, the only payload.
        new Packet(MessageTypes.LIST).i(kind).send();
    }

    void requestMore() {
        new Packet(MessageTypes.MORE).send();
    }

    void requestRanking(int page) {
        new Packet(MessageTypes.RANKING).i(page).send();
    }

    void requestSound(byte soundId) {
        new Packet(MessageTypes.SOUND).b(soundId).send();
    }

    /** The answer to a question of the topic list: its key and value. */
    void requestTopic(String key, int value) {
        new Packet(MessageTypes.TOPIC).utf(key).i(value).send();
    }

    /** An image by id; the farm message 82 brings it. */
    void requestImage(short id) {
        new Packet(MessageTypes.IMAGE).s(id).send();
    }

    /** A bare command: its code is the message type, with no payload. */
    void sendCommand(byte command) {
        new Packet(command).send();
    }

    void close() {
        // Closes the shared connection that every request here sends on.
        Connection.getInstance().close();
    }
}
