import javax.microedition.lcdui.Image;

/** The logo shown on the games grid. */
public final class LogoScreen {
    public static Screen instance;
    public static Image logoImage;
}
