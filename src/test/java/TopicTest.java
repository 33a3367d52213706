import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The topic list's "update" (key 5) against the stand-in's http answer. */
public class TopicTest {

    private static void enterList() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        // values[4] is reset to 0 so every test enters the list from the same setting.
        Settings.getInstance().values[4] = 0;
        ScrollListScreen.getInstance().onEnter();
        GameRunner.waitFrames(2);
    }

    @Test
    public void updateSkipsTheMissingSourceAndParsesTheServedTopics() throws Exception {
        enterList();
        GameRunner.press(Canvas.KEY_NUM5);
        // The wait also needs the dialog gone, which shows the update has finished.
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
        // Listing the first source twice leaves no source that answers. Every fetch then fails,
        // and the old topics must stay.
        NothingGameMidlet.topicSources[0] = new String[]{sources[0], sources[0]};
        try {
            GameRunner.press(Canvas.KEY_NUM5);
            GameRunner.until("the failure", () -> DisplayState.dialog != null && Text.loadFailed.equals(DialogScreen.instance.text));
            assertSame(topics, NothingGameMidlet.topics[0]);
            Graphics g = Image.createImage(DisplayState.screenWidth, DisplayState.screenHeight).getGraphics();
            ScrollListScreen.instance.paint(g);
            assertEquals("the list's offset is undone under the dialog", 0, g.getTranslateY());
        } finally {
            NothingGameMidlet.topicSources[0] = sources;
            DisplayState.closeDialog();
        }
    }

    private static int field(String name) throws Exception {
        java.lang.reflect.Field f = ScrollListScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        // getInt(null) reads only a static field, so these fields must stay static.
        return f.getInt(null);
    }

    /** A quick tap on a row of the list, counted from its top. */
    private static void tap(int row) throws Exception {
        // This aims at the middle of the row. With originY 40, rowHeight 20, row 3 and scrollPos
        // 0, y is 110.
        int y = field("originY") + BaseScreen.rowHeight * row + BaseScreen.rowHeight / 2 - field("scrollPos");
        DisplayState.canvas.pointerPressed(DisplayState.centerX, y);
        DisplayState.canvas.pointerReleased(DisplayState.centerX, y);
        GameRunner.waitFrames(2);
    }

    @Test
    public void aTapAboveTheOpenTopicPicksItAndAnUpdateWithFewerTopicsKeepsThePickAmongThem() throws Exception {
        enterList();
        // With four topics, row 3 is D. After the update only two remain, and selectedIndex must
        // fall inside them.
        NothingGameMidlet.topics[0] = new String[][]{{"A", "a"}, {"B", "b"}, {"C", "c"}, {"D", "d"}};
        ScrollListScreen list = ScrollListScreen.getInstance();
        tap(3);
        assertEquals("D open on its question", 1, list.subIndex);
        tap(1);
        assertEquals("topic B, the row tapped", 1, list.selectedIndex);
        tap(3);
        assertEquals(1, list.subIndex);
        GameRunner.press(Canvas.KEY_NUM5);
        GameRunner.until("the served topics", () -> NothingGameMidlet.topics[0].length == 2 && DisplayState.dialog == null);
        int tick = DisplayState.tick;
        // A few more frames let the list react to the shorter topic array.
        GameRunner.until("the next frames", () -> DisplayState.tick > tick + 2);
        assertTrue(list.selectedIndex < 2);
    }

    @Test
    public void draggingUpScrollsTheListDown() throws Exception {
        enterList();
        int x = DisplayState.centerX, y = DisplayState.centerY;
        DisplayState.canvas.pointerPressed(x, y);
        GameRunner.waitFrames(2);
        // Dragging 40 pixels up must scroll the list down, so scrollPos grows above 0.
        DisplayState.canvas.pointerDragged(x, y - 40);
        GameRunner.waitFrames(2);
        assertTrue(field("scrollPos") > 0);
        DisplayState.canvas.pointerReleased(x, y - 40);
    }
}
