import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Issue 5: the topic list's "update" (key 5) against the stand-in's http answer. */
public class TopicTest {

    private static void enterList() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        Settings.getInstance().values[4] = 0;
        ScrollListScreen.getInstance().onEnter();
        GameRunner.waitFrames(2);
    }

    @Test
    public void updateSkipsTheMissingSourceAndParsesTheServedTopics() throws Exception {
        enterList();
        GameRunner.press(Canvas.KEY_NUM5);
        GameRunner.until("the served topics", () -> NothingGameMidlet.topics[0].length == 2 && DisplayState.dialog == null);
        assertEquals("Vật phẩm", NothingGameMidlet.topics[0][1][0]);
        assertEquals("Làm sao để thắng?", NothingGameMidlet.topics[0][0][2]);
        assertEquals("thang", NothingGameMidlet.topicKeys[0][0][1]);
        assertEquals(3, NothingGameMidlet.topicValues[0][1][0]);
    }

    @Test
    public void allSourcesFailingShowsLoadFailed() throws Exception {
        enterList();
        String[] sources = NothingGameMidlet.topicSources[0];
        Object topics = NothingGameMidlet.topics[0];
        NothingGameMidlet.topicSources[0] = new String[]{sources[0], sources[0]};
        try {
            GameRunner.press(Canvas.KEY_NUM5);
            GameRunner.until("the failure", () -> DisplayState.dialog != null && Text.loadFailed.equals(DialogScreen.instance.text));
            assertSame(topics, NothingGameMidlet.topics[0]);
        } finally {
            NothingGameMidlet.topicSources[0] = sources;
            DisplayState.closeDialog();
        }
    }

    @Test
    public void draggingUpScrollsTheListDown() throws Exception {
        enterList();
        java.lang.reflect.Field scroll = ScrollListScreen.class.getDeclaredField("scrollPos");
        scroll.setAccessible(true);
        int x = DisplayState.centerX, y = DisplayState.centerY;
        DisplayState.canvas.pointerPressed(x, y);
        GameRunner.waitFrames(2);
        DisplayState.canvas.pointerDragged(x, y - 40);
        GameRunner.waitFrames(2);
        assertTrue(scroll.getInt(null) > 0);
        DisplayState.canvas.pointerReleased(x, y - 40);
    }
}
