/** An animal kind of the farm (ids from 50). */
public final class UnitType {
    /**
     * UnitTypes fills these fields in the order units.txt lists them, so moving a value there
     * shifts every later field.
     */
    public int id;
    /** 1 Walker, 2 Hopper, 3 Flyer, 4 Swimmer. */
    public int kind;
    public int iconId, activeIconId;
    public int frameCount;
    /** Animation frame by state (0 idle, 1 moving, 2 turning) and step (0..11). */
    public byte[][] frameTable;
    /** Image id by level. */
    public short[] levelSprites;
    public int lifetimeMinutes;
    public int renderStyle;
    public int spriteIndex;
}
