/** How a farm building (ids from 100) is shown: its image id. */
public final class BuildingSprite {
    public int spriteId;
}
