/** An entity that is worth something: for an avatar, the summed price of the items it wears. */
public class MapObject extends Entity {
    public int value;
}
