/** Requests the chosen route of the server's route list. */
final class RouteAction implements Action {
    private final TextLabel route;

    RouteAction(TextLabel route) {
        this.route = route;
    }

    public void execute() {
        // The label must be a UnitRoute, or the cast throws ClassCastException.
        MessageManager.getInstance().requestRoute(((UnitRoute) route).id, -1);
    }
}
