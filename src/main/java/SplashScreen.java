/** The splash screen's place: BaseScreen draws the rings behind it while it is current. */
public final class SplashScreen {
    /**
     * Static, so any screen can test whether the splash is the current one.
     */
    public static Screen instance;
}
