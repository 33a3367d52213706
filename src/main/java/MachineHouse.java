/** The farm's machine house: the recipe it is making, -1 when idle (message 73, slot 1). */
public final class MachineHouse {
    /**
     * Starts at -1, so a fresh start shows no recipe in progress.
     */
    public static int activeRecipe = -1;
}
