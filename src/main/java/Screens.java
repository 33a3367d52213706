/** The screens the game returns to. */
public final class Screens {
    /** The home screen: the city map, where the player's own avatar stands. */
    public static Screen home;
}
