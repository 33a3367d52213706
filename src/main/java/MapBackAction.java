/** The world map's select key: back to a city map, the one of the spot chosen. */
public final class MapBackAction implements Action {
    public void execute() {
        WorldMapScreen map = WorldMapScreen.getInstance();
        // The listener does the leaving by requesting the chosen city's map.
        map.selectListener.onSelect(map.selectedSpot());
    }
}
