import java.io.IOException;

/** The farm's visit messages that PacketHandler passes on. */
final class SocialHandler {
    /** 76: another player visits your farm; the text names them. */
    static void handleVisitorArrived(Packet packet) throws IOException {
        DisplayState.showMessage(packet.in.readUTF());
    }

    /** 77: your visit has ended: the text says why, and your own farm is loaded again. */
    static void handleVisitEnded(Packet packet) throws IOException {
        // Cleared before the message and the reload, so nothing that runs next still sees a visit.
        FarmScreen.visiting = false;
        DisplayState.showMessage(packet.in.readUTF());
        // Requests the player's own farm by their id.
        FarmScreen.getInstance().requestLoad(NothingGameMidlet.player.id, false);
    }
}
