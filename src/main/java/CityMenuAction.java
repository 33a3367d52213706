/** The map menu's city entry: opens the action menu of the selected city (grid command 3). */
final class CityMenuAction implements Action {
    public void execute() {
        // Param 0 carries nothing; command 3 alone picks the city's action menu.
        Clock.getInstance().runCommand(3, 0);
    }
}
