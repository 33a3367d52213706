/** Receives every message the game server sends. */
interface PacketListener {
    /**
     * Called for each received message; the listener tells messages apart by packet.type.
     */
    void handlePacket(Packet packet);
}
