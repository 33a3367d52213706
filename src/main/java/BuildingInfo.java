/** The building that construction level n of the farm puts up. */
public final class BuildingInfo {
    public short buildingId;
}
