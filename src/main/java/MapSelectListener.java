/** Takes the player from the world map to the city of the spot chosen. */
public class MapSelectListener {
    public void onSelect(MapSpot spot) {
        Game.startWaiting();
        // State 9 is sent before the map request goes out.
        MessageManager.getInstance().setState(9);
        ClipboardManager.getInstance().requestMap(spot.id, -1);
    }
}
