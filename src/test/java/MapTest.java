import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/**
 * Each test starts from a fresh runner with no form or dialog, and home city 1001 of faction 1.
 * The server waits below rely on this id.
 */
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
        // -1 makes the later check of 9 prove that the map came from this request, not from an
        // earlier test.
        TileMap.mapId = -1;
        ClipboardManager.getInstance().requestMap(9, -1);
        GameRunner.until("Minh on the map", () -> TileMap.findAvatar(1003) != null);
        MapScreen.getInstance().onEnter();
        assertEquals(9, TileMap.mapId);
        // The home city must be the very object on the map, not a copy built from the server's
        // list.
        assertSame(NothingGameMidlet.homeCity, TileMap.findAvatar(1001));
        Avatar lan = TileMap.findAvatar(1002), minh = TileMap.findAvatar(1003);
        assertEquals("Minh", minh.name);
        assertEquals(60, minh.x);
        GameRunner.until("Lan greets Minh", () -> lan.state == -3 && minh.state == -3);
        // messageQueue is private, so reflection reads it. Its first entry must be the greeting.
        Field queue = MapScreen.class.getDeclaredField("messageQueue");
        queue.setAccessible(true);
        assertEquals("Lan chào Minh", ((Vector) queue.get(MapScreen.instance)).elementAt(0));
        GameRunner.until("Lan walks to 120, 140", () -> lan.x == 120 && lan.y == 140);
    }

    @Test
    public void jeansThatTheServers17TakesOffAreNoLongerDrawn() throws Exception {
        Avatar me = NothingGameMidlet.homeCity;
        // Emptying the map first leaves only the home city, whatever earlier tests placed there.
        TileMap.objects.removeAllElements();
        TileMap.addAvatar(me);
        me.addItem(new ItemSlot((short) 3));
        me.rebuildSprites();
        Field layers = Avatar.class.getDeclaredField("layers");
        layers.setAccessible(true);
        Graphics g = Image.createImage(40, 40).getGraphics();
        me.draw(g, 20, 20, false);
        // After drawing, the layers hold exactly the jeans' graphic and nothing else.
        assertEquals(Arrays.asList(GraphicsUtil.getItem((short) 3)), Arrays.asList((Object[]) layers.get(me)));
        MessageManager.getInstance().useItem((short) 3, 0);
        GameRunner.until("the jeans taken off", () -> me.items.isEmpty());
        me.draw(g, 20, 20, false);
        // Once the server's answer removes the item, the next draw must leave no layer.
        assertEquals(0, ((Object[]) layers.get(me)).length);
    }

    @Test
    public void threeChangesOfOneStatusFloatApartInTheirColour() throws Exception {
        // The wait below ends when level becomes 1, so the fresh Stats must not already hold 1.
        NothingGameMidlet.lastStats = new Stats();
        Game.clearEffects();
        ClipboardManager.getInstance().requestStatus(1001);
        GameRunner.until("the status", () -> NothingGameMidlet.lastStats.level == 1);
        Field field = DisplayState.class.getDeclaredField("floats");
        field.setAccessible(true);
        Vector floats = (Vector) field.get(null);
        assertEquals(3, floats.size());
        for (int i = 0; i < 3; i++) {
            // Element 2 of each float is an int array. Two floats may share a[0] only if their
            // a[1] values lie at least a small-font height apart.
            int[] a = (int[]) ((Object[]) floats.elementAt(i))[2];
            assertEquals(0, a[3]);
            for (int j = 0; j < i; j++) {
                int[] b = (int[]) ((Object[]) floats.elementAt(j))[2];
                assertTrue(a[0] != b[0] || Math.abs(a[1] - b[1]) >= DisplayState.smallFont.getHeight());
            }
        }
    }

    @Test
    public void theWorldMapFileGivesItsSpotsTheirIds() throws Exception {
        MapScreen.getInstance().showCityMap();
        WorldMapScreen map = WorldMapScreen.getInstance();
        assertSame(map, DisplayState.currentScreen);
        assertEquals(-1, TileMap.mapId);
        // The selection starts at 12,2 with id 819. One press of 2 moves it to index 7, id 826.
        assertSpot(map.selectedSpot(), 12, 2, 0);
        GameRunner.press(Canvas.KEY_NUM2);
        assertSpot(map.selectedSpot(), 13, 23, 7);
    }

    private static void assertSpot(MapSpot spot, int x, int y, int index) {
        // All four fields are joined into one string, so a failure shows them side by side.
        assertEquals(x + "," + y + " " + (819 + index) + " " + Text.spotNames[index], spot.x + "," + spot.y + " " + spot.id + " " + spot.name);
    }

    @Test
    public void eachBadPasswordEntryShowsItsErrorAndAGoodOneIsSent() throws Exception {
        // Each row is the three fields. The errors array gives the passwordErrors entry each row
        // must raise.
        String[][] bad = {{"", "b", "b"}, {"a", "", ""}, {"a", "b", "c"}, {"a", "a", "a"}};
        int[] errors = {0, 2, 3, 4};
        for (int i = 0; i < bad.length; i++) {
            new PasswordSubmitAction(fields(bad[i])).execute();
            assertEquals(Text.passwordErrors[errors[i]], DisplayState.dialog.text);
            DisplayState.closeDialog();
        }
        // Only what is sent after the mark counts, so the earlier attempts cannot match.
        int m = GameRunner.mark();
        DisplayState.activeForm = RegistrationScreen.getInstance();
        new PasswordSubmitAction(fields(new String[]{"a", "b", "b"})).execute();
        assertNull(DisplayState.activeForm);
        // The payload is the first two fields as UTF strings, each a two-byte length and then its
        // bytes: "a" is 00 01 61.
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
