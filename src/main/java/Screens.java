/** The screens the game returns to. */
public final class Screens {
    /** The home screen: the games grid. */
    public static Screen home;
}
