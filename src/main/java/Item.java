/** A worker on the farm, of a kind, that the farm's units chase and capture. */
public class Item extends Entity {
    public int kind;
}
