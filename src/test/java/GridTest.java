import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The games grid's commands and what each sends; Exit last, then the connection is opened again. */
public class GridTest {

    @Test
    public void selectMoreRankingAndExitSendTheirRequests() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        OverlayState grid = OverlayState.getInstance();
        grid.onEnter();
        // A quick tap picks the game under it once the grid's short delay has passed; a held tap at once.
        for (int game = 2; game > 0; game--) {
            int x = field(grid, "startX") + game * field(grid, "cellWidth");
            int m = GameRunner.mark();
            DisplayState.canvas.pointerPressed(x, field(grid, "startY"));
            GameRunner.waitFrames(game == 2 ? 1 : 12);
            DisplayState.canvas.pointerReleased(x, field(grid, "startY"));
            // Each pick sends -2 with the int 3.
            assertTrue(GameRunner.sent(-2, m).endsWith(": 00 00 00 03"));
            assertEquals(game, MapScreen.selectedGame);
        }
        for (int i = 0; i < 4; i++) {
            GameRunner.press(Canvas.KEY_NUM6);
        }
        int m = GameRunner.mark();
        grid.handleCommand(0, 0);
        GameRunner.sent(-3, m);
        // A tap on "Thêm", under the first game, asks for more and picks no game.
        GameRunner.press(Canvas.KEY_NUM4);
        int x = field(grid, "startX");
        int y = field(grid, "startY") + field(grid, "cellWidth") + field(grid, "cellWidth") / 5;
        m = GameRunner.mark();
        DisplayState.canvas.pointerPressed(x, y);
        GameRunner.waitFrames(1);
        DisplayState.canvas.pointerReleased(x, y);
        GameRunner.sent(-3, m);
        // No -2 at all after the mark, so the tap on "Thêm" picked no game.
        assertTrue(GameServerStub.received.stream().skip(m).noneMatch(l -> l.startsWith("client -> type -2 ")));
        GameRunner.press(-6);
        // -6 sends -4 with the int 1.
        assertTrue(GameRunner.sent(-4, m).endsWith(": 00 00 00 01"));

        // -7 is Exit: it sends -96, then the connection closes.
        GameRunner.press(-7);
        GameRunner.sent(-96, m);
        GameRunner.until("closed", () -> !Connection.getInstance().isConnected());
        assertFalse(DisplayState.session.active);
        // The session is reactivated and the connection reopened so that later tests still have a
        // server.
        DisplayState.session.active = true;
        Thread.sleep(300);
        Connection.getInstance().open("socket://127.0.0.1:" + GameRunner.PORT);
        GameRunner.until("connected again", () -> Connection.getInstance().isConnected());
    }

    private static int field(OverlayState grid, String name) throws Exception {
        // The grid's layout fields are private, so they are read by reflection.
        java.lang.reflect.Field field = OverlayState.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(grid);
    }
}
