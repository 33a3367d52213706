/**
 * A route of the route lists (MapScreen.unitRoutes): its id, its name (also its label text), its
 * kind (type: 1 offered in the city action menu) and its icon; state 0 while offered.
 */
public class UnitRoute extends MapSprite {
    public int id;
    public String name;
    public int iconId;

    public UnitRoute(int id, String name, int type, int iconId) {
        this.id = id;
        // name and text hold the same string; later changes to one do not change the other.
        this.name = text = name;
        this.type = type;
        this.iconId = iconId;
    }
}
