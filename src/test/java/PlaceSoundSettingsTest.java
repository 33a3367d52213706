import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Placing the home's items, the sound menu, the settings. */
public class PlaceSoundSettingsTest {

    private static void clear() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
    }

    private static String hex(int value) {
        // Two bytes, high byte first: 300 gives "01 2c".
        return String.format("%02x %02x", value >> 8 & 255, value & 255);
    }

    @Test
    public void spawnMoveConfirmSendsTheTile() throws Exception {
        clear();
        ItemSlot flowers = new ItemSlot((short) 7);  // catalog.txt: item 7, category 1, decor
        // homeCity is shared across tests, so the finally block removes the item again.
        NothingGameMidlet.homeCity.items.addElement(flowers);
        try {
            SaveManager manager = SaveManager.getInstance();
            manager.open();
            GameRunner.press(Canvas.KEY_NUM5);  // the item comes in hand at the cursor
            int x = SaveManager.getTileX(manager), y = SaveManager.getTileY(manager);
            GameRunner.press(Canvas.KEY_NUM6);
            GameRunner.press(Canvas.KEY_NUM8);
            int mark = GameRunner.mark();
            GameRunner.press(Canvas.KEY_NUM5);  // done
            // The tile goes one right and one down from where the item appeared, after the presses
            // of 6 and 8.
            assertEquals("client -> type -42 (11 bytes): 01 00 07 00 01 " + hex(x + 1) + " " + hex(y + 1) + " 00 07",
                    GameRunner.sent(-42, mark));
            assertTrue(!SaveManager.placing);
        } finally {
            NothingGameMidlet.homeCity.items.removeElement(flowers);
        }
    }

    @Test
    public void aChosenLevelSetsTheVolumeAndAsksForTheUnknownSound() throws Exception {
        clear();
        MusicPlayer.instance.state = -1;
        int mark = GameRunner.mark();
        MusicPlayer.instance.showSoundMenu("Nhạc", (byte) 9);
        GameRunner.press(Canvas.KEY_NUM5);  // the first level: 50
        assertEquals("client -> type -5 (1 bytes): 09", GameRunner.sent(-5, mark));
        java.lang.reflect.Field volume = MusicPlayer.class.getDeclaredField("volume");
        volume.setAccessible(true);
        // The chosen level 50 is stored divided by 20 in integer math, which gives 2.
        assertEquals(50 / 20, volume.getInt(MusicPlayer.instance));
        GameRunner.until("the answer stored", () -> MusicPlayer.instance.indexOfName("9") >= 0);
    }

    @Test
    public void aToggleIsKeptAndLogOutResetsTheMapState() throws Exception {
        clear();
        boolean sound = Settings.soundOn;
        Settings.show();
        GameRunner.press(Canvas.KEY_NUM5);  // sound on/off
        assertEquals(!sound, Settings.soundOn);
        // This puts the starting value back so the toggle doesn't leak into later tests.
        Settings.soundOn = sound;
        Settings.store(false);
        // store(false) must give back the toggled value from the record store, not the value just
        // set.
        assertEquals("kept in the record store", !sound, Settings.soundOn);
        Settings.soundOn = sound;
        Settings.store(true);

        Avatar home = NothingGameMidlet.homeCity;
        // An object on the map lets the test see that logging out empties it.
        TileMap.objects.addElement(new ParticleEffect(1, 0, 0, 0, 7));
        Settings.show();
        // Four moves down reach the fifth entry, log out.
        for (int i = 0; i < 4; i++) {
            GameRunner.press(Canvas.KEY_NUM8);
        }
        GameRunner.press(Canvas.KEY_NUM5);  // log out
        assertNotSame(home, NothingGameMidlet.homeCity);
        assertEquals(0, TileMap.objects.size());
    }
}
