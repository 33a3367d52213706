/** A city on the world map: its cell (x, y), its id and its name. */
public class MapSpot {
    public int x;
    public int y;
    public int id;
    public String name;
}
