import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: the host calls startApp, which creates the canvas and its loop, the connection to the
 * game server (the JAD property Server-Address) and shows the first screen.
 */
public final class NothingGameMidlet extends MIDlet {
    /** The languages that Settings.values[4] can hold. */
    public static final int LANGUAGES = 2;
    public static NothingGameMidlet midlet;
    /** The player's own avatar; the server's home message (CityHandler) replaces it. */
    public static City currentCity = new City();
    /**
     * player, homeCity and avatar start as the very object in currentCity, so a change made
     * through one shows in all until one of them is replaced.
     */
    public static Avatar player = currentCity;
    public static Avatar homeCity = currentCity;
    public static Avatar avatar = currentCity;
    public static Stats cityStatus;
    public static Stats lastStats = new Stats();
    public static Vector itemList;
    public static int screenState;
    public static int buildType;
    public static String[][][] topics = new String[LANGUAGES][][];
    public static String[][][] topicKeys = new String[LANGUAGES][][];
    public static int[][][] topicValues = new int[LANGUAGES][][];
    public static String[][] topicSources = new String[LANGUAGES][];
    private Game game;

    /**
     * The host calls startApp again after pauseApp. The game check makes the canvas, topics,
     * connection and loop thread only once.
     */
    protected void startApp() {
        if (game != null) {
            return;
        }
        midlet = this;
        game = new Game();
        Display.getDisplay(this).setCurrent(game);
        for (int lang = 0; lang < LANGUAGES; lang++) {
            String sources = getAppProperty("Topic-Sources-" + lang);
            // A missing Topic-Sources property gives an empty list, never null.
            topicSources[lang] = sources == null ? new String[0] : StringUtil.split(sources.trim(), " ");
            try {
                // A missing topics file gives a null stream, and in.read() then throws. The catch
                // logs it, that language's topics stay unparsed, and the loop goes on.
                InputStream in = getClass().getResourceAsStream("/help/topics" + lang + ".txt");
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                // All bytes are collected first and decoded as UTF-8 at once, so multi-byte
                // characters are never split.
                for (int c; (c = in.read()) != -1; ) {
                    text.write(c);
                }
                ScrollListScreen.parseTopics(lang, new String(text.toByteArray(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Connection.getInstance().open(getAppProperty("Server-Address"));
        Screens.home = MapScreen.getInstance();
        OverlayState.getInstance().onEnter();
        TextInputField[] names = {new TextInputField(), new TextInputField()};
        names[1].setMode(InputField.PASSWORD);
        RegistrationScreen.getInstance().setup(names, Text.signInTitle, Text.signInHint,
                new MenuItem(Text.submitText, new TradeCommand(names)));
        DisplayState.activeForm = RegistrationScreen.getInstance();
        // Set before the loop thread starts; destroyApp clears it.
        game.running = true;
        new Thread(game).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        game.running = false;
        Connection.getInstance().close();
    }

    /** The text at a source (an http:// address), or null when it cannot be had. */
    public static String loadText(String source) {
        return HttpLink.fetch(source);
    }

    /** Hands an address to the phone, which opens it. */
    public static void show(String address) {
        try {
            // When the phone cannot open the address, the text of the address is shown as a
            // message instead.
            midlet.platformRequest(address);
        } catch (Exception e) {
            DisplayState.showMessage(address);
        }
    }
}
