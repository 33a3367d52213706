import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Character creation (DeckPickScreen) with the sprite catalogue of catalog.txt. */
public class CreationTest {

    private static Avatar enter() {
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        DeckPickScreen.getInstance().selectedIndex = 0;
        // Each entry uses a new avatar and starts at row 0, so earlier tests and entries leave
        // nothing behind.
        Avatar avatar = new City();
        NothingGameMidlet.avatar = avatar;
        DeckPickScreen.getInstance().onEnter();
        return avatar;
    }

    @Test
    public void switchCycleDoneYesSendsGenderAndParts() throws Exception {
        GameRunner.start();
        Avatar avatar = enter();
        int gender = avatar.gender;
        GameRunner.press(Canvas.KEY_NUM6);  // row 0: the other variant, first entry of each list
        GameRunner.press(Canvas.KEY_NUM8);
        GameRunner.press(Canvas.KEY_NUM6);  // row 1: the second entry of each list
        GameRunner.press(-6);               // Done
        int mark = GameRunner.mark();
        GameRunner.press(Canvas.KEY_NUM5);  // yes
        // 3 - gender swaps 1 and 2.
        assertEquals(3 - gender, avatar.gender);
        // uncommon, rare, the fixed 4, common, 0: the variant's second entries (catalog.txt)
        String parts = avatar.gender == 1 ? "00 29 00 1f 00 04 00 15 00 00" : "00 2b 00 21 00 04 00 17 00 00";
        // Twelve bytes: the gender, 05, then five shorts. For gender 1, 0x29 = 41 = 40 + 2*1 - 1.
        assertEquals("client -> type -13 (12 bytes): 0" + avatar.gender + " 05 " + parts, GameRunner.sent(-13, mark));
    }

    @Test
    public void picksComeFromTheVariantAndSharedEntriesNeverMirrored() throws Exception {
        GameRunner.start();
        Set<Short> picked = new HashSet<>();
        int gender = 0;
        // Repeated entries gather every id the picks can give. The expected set uses the last
        // entry's gender, so every entry must get the same one.
        for (int i = 0; i < 60; i++) {
            Avatar avatar = enter();
            gender = avatar.gender;
            for (int j = 0; j < 4; j++) {
                picked.add(((AvatarPart) avatar.parts.elementAt(j)).spriteId);
            }
        }
        // catalog.txt: per category, entries of variant 1, of variant 2, shared, shared but mirrored
        Set<Short> expected = new HashSet<>();
        for (int base : new int[]{20, 30, 40}) {
            // Gender 1 with base 20 allows 20, 21 and 24. The single id 4 is the fixed part.
            expected.add((short) (base + 2 * gender - 2));
            expected.add((short) (base + 2 * gender - 1));
            expected.add((short) (base + 4));
        }
        expected.add((short) 4);
        assertEquals(expected, picked);
    }
}
