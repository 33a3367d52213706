/**
 * The session of the signed-in player (DisplayState.session): a question of the topic list starts
 * it, and "back" from the list returns to its screen, the games grid. Leaving the grid ends it.
 */
public final class GameSession {
    public boolean active;
    public long startTime;
    public Avatar player;

    public static GameSession getInstance() {
        // Set on every fetch, so the session's player always follows NothingGameMidlet.player.
        DisplayState.session.player = NothingGameMidlet.player;
        return DisplayState.session;
    }

    /** Asks the server for the question chosen in the topic list (ScrollListScreen): its key and value. */
    public void start() {
        // values[4] picks the language row of the topic tables.
        int language = Settings.getInstance().values[4];
        int topic = ScrollListScreen.instance.selectedIndex;
        // subIndex counts from 1, so subIndex 3 picks question 2.
        int question = ScrollListScreen.instance.subIndex - 1;
        // Marked active before the request is sent.
        active = true;
        MessageManager.getService().requestTopic(NothingGameMidlet.topicKeys[language][topic][question],
                NothingGameMidlet.topicValues[language][topic][question]);
    }

    public void show() {
        OverlayState.getInstance().onEnter();
    }
}
