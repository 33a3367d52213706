import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

/** The connection's framing, the sign-in form's rule with its round trip through the stand-in, and the server's SMS. */
public class NetTest {

    @Test
    public void framesAnEmptyPayloadAndAMessageSplitAcrossReads() throws Exception {
        GameRunner.start();
        Vector got = new Vector();
        PacketListener capture = p -> {
            // Only types 100 and above are kept, so other messages from the server are ignored.
            if (p.type >= 100) got.addElement(p);
        };
        Connection.listeners.addElement(capture);
        try (ServerSocket server = new ServerSocket(0)) {
            new Connection().open("socket://127.0.0.1:" + server.getLocalPort());
            try (Socket s = server.accept()) {
                DataOutputStream out = new DataOutputStream(s.getOutputStream());
                // Type 100 with length 0 comes first. Then type 101 follows, its four-byte length
                // cut after two bytes.
                out.write(new byte[]{100, 0, 0, 0, 0, 101, 0, 0});
                out.flush();
                // The pauses make the client receive the message across separate reads.
                Thread.sleep(200);
                // Length 5 covers the UTF string "abc": 00 03 and then three bytes, with the last
                // byte sent alone.
                out.write(new byte[]{0, 5, 0, 3, 'a', 'b'});
                out.flush();
                Thread.sleep(200);
                out.write('c');
                out.flush();
                GameRunner.until("both messages", () -> got.size() == 2);
            }
        } finally {
            Connection.listeners.removeElement(capture);
        }
        Packet empty = (Packet) got.elementAt(0), split = (Packet) got.elementAt(1);
        assertEquals(100, empty.type);
        assertEquals(0, empty.in.available());
        assertEquals(101, split.type);
        assertEquals("abc", split.in.readUTF());
    }

    @Test
    public void signInSendsOnlyTwoNamesAndShowsTheServersAnswer() throws Exception {
        GameRunner.start();
        DisplayState.closeDialog();
        TextInputField[] names = {new TextInputField(), new TextInputField()};
        RegistrationScreen form = RegistrationScreen.getInstance();
        form.setup(names, Text.signInTitle, Text.signInHint, new MenuItem(Text.submitText, new TradeCommand(names)));
        DisplayState.activeForm = form;
        int m = GameRunner.mark();
        names[1].setText("mk");
        GameRunner.press(-6);
        assertEquals(Text.nameErrors[0], form.error);
        names[0].setText("an");
        names[1].setText(" ");
        GameRunner.press(-6);
        assertEquals(Text.nameErrors[1], form.error);
        assertSame(form, DisplayState.activeForm);
        // This waits so that a message sent by mistake would already be logged before the check
        // that none was sent.
        Thread.sleep(200);
        // Only lines logged after the mark count.
        assertTrue("nothing sent", GameServerStub.received.stream().skip(m).noneMatch(l -> l.startsWith("client -> type -1 ")));

        names[1].setText("mk");
        GameRunner.press(-6);
        // Each name goes as a UTF string: "an" is 00 02 61 6e, "mk" is 00 02 6d 6b.
        assertTrue(GameRunner.sent(-1, m).endsWith(": 00 02 61 6e 00 02 6d 6b"));
        assertNull(form.error);
        assertNull(DisplayState.activeForm);
        GameRunner.until("the server's answer", () -> DisplayState.dialog != null && "Chào an".equals(DisplayState.dialog.text));
        DisplayState.closeDialog();
    }

    @Test
    public void theServersSmsGoesOutThroughThePhonesSmsServiceBeforeItSaysSent() throws Exception {
        GameRunner.start();
        DisplayState.closeDialog();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The SMS payload is two UTF strings: the address, then the text.
        out.writeUTF("sms://+84900000000");
        out.writeUTF("NAP 1001");
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured because the SMS connection reports a sent message only by
        // printing it. The finally block restores it.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // The packet goes straight to every listener, without a socket.
            for (int i = 0; i < Connection.listeners.size(); i++) {
                ((PacketListener) Connection.listeners.elementAt(i)).handlePacket(new Packet((byte) MessageTypes.SMS, bytes.toByteArray()));
            }
            GameRunner.until("sent", () -> DisplayState.dialog != null && Text.sentText.equals(DialogScreen.instance.text));
        } finally {
            System.setOut(stdout);
            DisplayState.closeDialog();
        }
        assertTrue(printed.toString("UTF-8").contains("SMS to sms://+84900000000: NAP 1001"));
    }
}
