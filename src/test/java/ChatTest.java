import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Before;
import org.junit.Test;

public class ChatTest {
    private final Avatar lan = new Avatar();

    @Before
    public void lanOnTheMap() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        OverlayState.getInstance().onEnter();
        lan.id = 1002;
        lan.name = "Lan";
        TileMap.mapId = 9;
        TileMap.objects.removeAllElements();
        TileMap.addAvatar(lan);
    }

    @Test
    public void typedTextGoesOutByItsRule() throws Exception {
        MapScreen map = MapScreen.getInstance();
        int m = GameRunner.mark();
        // With nobody selected, a blank line and a "dmw" line send no type -35, so the first -35
        // after the mark is the plain text.
        MapScreen.selectedCity = null;
        map.handleChat("  ");
        map.handleChat("dmw a");
        map.handleChat("xin chào");
        assertEquals(line(-35, 0, "xin chào"), GameRunner.sent(-35, m));
        // With Lan selected, "dmw" goes out as type -18 carrying her id.
        MapScreen.selectedCity = lan;
        map.handleChat("dmw b");
        assertEquals(line(-18, 1002, "dmw b"), GameRunner.sent(-18, m));
        // A new mark, because a -35 has already arrived after the old one.
        m = GameRunner.mark();
        map.handleChat("ptw c");
        assertEquals(line(-35, 0, "ptw c"), GameRunner.sent(-35, m));
        // Once Lan shows a bubble, "ptw" becomes a -18 to her that quotes it. Without a bubble it
        // went out as a plain -35.
        lan.bubble = new ChatBubble(200, "Chào bạn!", (byte) 0);
        m = GameRunner.mark();
        map.handleChat("ptw d");
        assertEquals(line(-18, 1002, "ptw d ( Chào bạn!)."), GameRunner.sent(-18, m));
    }

    /** The stand-in's line for a message of an int (0: none) and a text. */
    private static String line(int type, int id, String text) throws Exception {
        // Builds the expected line: the int id unless it is 0, then writeUTF's two-byte length and
        // bytes, in lowercase hex. Id 1002 with "ab" gives 8 bytes: 00 00 03 ea 00 02 61 62.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (id != 0) {
            out.writeInt(id);
        }
        out.writeUTF(text);
        StringBuilder s = new StringBuilder("client -> type " + type + " (" + bytes.size() + " bytes):");
        for (byte b : bytes.toByteArray()) {
            s.append(String.format(" %02x", b));
        }
        return s.toString();
    }

    @Test
    public void aLineFromTheServerShowsAsABubbleAndInTheLogAndAChannelTabLeaves() throws Exception {
        ChatScreen chat = ChatScreen.getInstance();
        // Cleared so the wait below only passes on a line that arrives after it.
        chat.log.unread = false;
        int m = GameRunner.mark();
        ClipboardManager.getInstance().sendFriendRequest(1002);
        GameRunner.until("a new line in the log", () -> chat.log.unread);
        assertEquals("Chào bạn!", lan.bubble.lines[0]);
        String last = (String) chat.log.lines.lastElement();
        assertTrue(last, last.startsWith("Lan: Chào bạn! ("));
        chat.openConversation(500, "?");
        ChatTab channel = chat.getTab(chat.tabIndex);
        assertEquals("Bạn bè", channel.title);
        channel.right.perform();
        // 00 00 01 f4 is 500, the channel opened above, followed by the byte 01.
        assertEquals("client -> type -31 (5 bytes): 00 00 01 f4 01", GameRunner.sent(-31, m));
        assertEquals(Text.infoPrefix + Text.leftMessage + "Bạn bè.", DisplayState.dialog.text);
        assertFalse(hasTab(chat, channel));
    }

    private static boolean hasTab(ChatScreen chat, ChatTab tab) {
        try {
            // getTab gives no count here, so the loop walks until the index is out of range.
            for (int i = 0; ; i++) {
                if (chat.getTab(i) == tab) {
                    return true;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
