/** The farm's cooker house: the recipe it is cooking, -1 when idle (message 73, slot 0). */
public final class CookerHouse {
    /**
     * -1 means idle; any other value is the recipe being cooked now.
     */
    public static int activeRecipe = -1;
}
