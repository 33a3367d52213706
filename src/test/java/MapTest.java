import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MapTest {
    @Before
    public void home() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        City me = new City();
        me.id = 1001;
        me.name = "Bạn";
        me.faction = 1;
        NothingGameMidlet.homeCity = me;
    }

    @Test
    public void theServerPutsAvatarsOnTheMapWalksOneAndMakesTwoGreet() throws Exception {
        TileMap.mapId = -1;
        ClipboardManager.getInstance().requestMap(9, -1);
        GameRunner.until("Minh on the map", () -> TileMap.findAvatar(1003) != null);
        MapScreen.getInstance().onEnter();
        assertEquals(9, TileMap.mapId);
        assertSame(NothingGameMidlet.homeCity, TileMap.findAvatar(1001));
        Avatar lan = TileMap.findAvatar(1002), minh = TileMap.findAvatar(1003);
        assertEquals("Minh", minh.name);
        assertEquals(60, minh.x);
        GameRunner.until("Lan greets Minh", () -> lan.state == -3 && minh.state == -3);
        Field queue = MapScreen.class.getDeclaredField("messageQueue");
        queue.setAccessible(true);
        assertEquals("Lan chào Minh", ((Vector) queue.get(MapScreen.instance)).elementAt(0));
        GameRunner.until("Lan walks to 120, 140", () -> lan.x == 120 && lan.y == 140);
    }

    @Test
    public void theWorldMapFileGivesItsSpotsTheirIds() throws Exception {
        MapScreen.getInstance().showCityMap();
        WorldMapScreen map = WorldMapScreen.getInstance();
        assertSame(map, DisplayState.currentScreen);
        assertEquals(-1, TileMap.mapId);
        assertSpot(map.selectedSpot(), 12, 2, 0);
        GameRunner.press(Canvas.KEY_NUM2);
        assertSpot(map.selectedSpot(), 13, 23, 7);
    }

    private static void assertSpot(MapSpot spot, int x, int y, int index) {
        assertEquals(x + "," + y + " " + (819 + index) + " " + Text.spotNames[index], spot.x + "," + spot.y + " " + spot.id + " " + spot.name);
    }

    @Test
    public void eachBadPasswordEntryShowsItsErrorAndAGoodOneIsSent() throws Exception {
        String[][] bad = {{"", "b", "b"}, {"a", "", ""}, {"a", "b", "c"}, {"a", "a", "a"}};
        int[] errors = {0, 2, 3, 4};
        for (int i = 0; i < bad.length; i++) {
            new PasswordSubmitAction(fields(bad[i])).execute();
            assertEquals(Text.passwordErrors[errors[i]], DisplayState.dialog.text);
            DisplayState.closeDialog();
        }
        int m = GameRunner.mark();
        DisplayState.activeForm = RegistrationScreen.getInstance();
        new PasswordSubmitAction(fields(new String[]{"a", "b", "b"})).execute();
        assertNull(DisplayState.activeForm);
        assertEquals("client -> type -8 (6 bytes): 00 01 61 00 01 62", GameRunner.sent(-8, m));
    }

    private static InputField[] fields(String[] texts) {
        InputField[] fields = new InputField[3];
        for (int i = 0; i < 3; i++) {
            fields[i] = new InputField();
            fields[i].setText(texts[i]);
        }
        return fields;
    }
}
