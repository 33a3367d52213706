/** The city task under way, if any; in phase 5 the grid menu's city menu opens its clipboard instead. */
final class TaskManager {
    /**
     * The single task under way; the grid menu checks its phase.
     */
    static CityTask current;
}
