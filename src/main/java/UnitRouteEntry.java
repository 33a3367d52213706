/** A unit route of the map's menu: command 18 requests the route of its index. */
final class UnitRouteEntry extends RouteEntry {
    UnitRouteEntry(String label, int index, TextLabel route) {
        // 18 is the command, and index is passed as its parameter.
        super(label, 18, index, route);
    }
}
