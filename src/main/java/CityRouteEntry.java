/** A city route of the map's menu: command 17 asks for the route list of its index. */
final class CityRouteEntry extends RouteEntry {
    CityRouteEntry(String label, int index, TextLabel route) {
        // Every city route shares command 17; only the index tells them apart.
        super(label, 17, index, route);
    }
}
