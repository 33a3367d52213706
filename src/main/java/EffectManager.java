/**
 * The placed-item effects on the map (kept in TileMap.objects, drawn with the map), and the requests
 * that show the player's effects to the others: placing an item, an expression, avatar and profile.
 */
final class EffectManager {
    private static EffectManager instance;

    /**
     * Created on first use and shared after that.
     */
    static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    void add(ParticleEffect effect) {
        // Effects live in the map's object list, so the map updates and draws them with everything
        // else.
        TileMap.objects.addElement(effect);
    }

    void remove(ParticleEffect effect) {
        TileMap.objects.removeElement(effect);
    }

    void place(int category, int itemId, int count, int tileX, int tileY, int imageId) {
        // The fields go out in this order: category through b(), then item, count, tile position
        // and image through s().
        new Packet(MessageTypes.PLACE).b(category).s(itemId).s(count).s(tileX).s(tileY).s(imageId).send();
    }

    /** An expression (below 100) or an animation (100 + level) the others see (MapScreen.applyCityLevel). */
    void play(int expression) {
        new Packet(MessageTypes.EXPRESSION).b(expression).send();
    }

    void refreshAvatar(int id) {
        // The id goes through i(), unlike the b() and s() fields of the other requests.
        new Packet(MessageTypes.AVATAR).i(id).send();
    }

    void showProfile(int id) {
        new Packet(MessageTypes.MY_PROFILE).i(id).send();
    }
}
