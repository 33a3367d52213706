/** A task of a city on the map: a map entity (its phase) with the id of the task's target. */
final class CityTask extends MapEntity {
    /**
     * Kept beside the phase the entity already holds; 0 until set.
     */
    int targetId;
}
