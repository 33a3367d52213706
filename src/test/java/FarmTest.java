import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class FarmTest {
    interface Fields {
        void write(DataOutputStream out) throws IOException;
    }

    /** The game started, no form or dialog up, the farm's sheets loaded and its view (24) on. */
    static void onFarm() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        FarmScreen.loadResources();
        FarmScreen.visiting = false;
        TileMap.mapId = 24;
    }

    /** Hands PacketHandler a server message of that type. */
    static void handle(int type, Fields fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        fields.write(new DataOutputStream(bytes));
        // The type is cast to a byte, so it must lie within -128..127.
        PacketHandler.instance.handlePacket(new Packet((byte) type, bytes.toByteArray()));
    }

    @SuppressWarnings("unchecked")
    static Vector<Object[]> floats() throws Exception {
        // floats is private. Each entry is an Object[] holding the text at 0, the image at 1 and
        // an int[] position at 2.
        Field f = DisplayState.class.getDeclaredField("floats");
        f.setAccessible(true);
        return (Vector<Object[]>) f.get(null);
    }

    static int rgb(Image image, int x, int y) {
        int[] p = new int[1];
        image.getRGB(p, 0, 1, x, y, 1, 1);
        // The mask drops alpha so colours compare as plain RGB.
        return p[0] & 0xFFFFFF;
    }

    @Test
    public void opensTheFarmOf60And61WithItsPlotsAndAnimals() throws Exception {
        onFarm();
        // Map 0 and state 0 make confirmFarm enter the farm afresh rather than find it already
        // open.
        TileMap.mapId = 0;
        UnitTypes.state = 0;
        FarmScreen.plots = new Vector();
        int m = GameRunner.mark();
        MessageManager.getInstance().confirmFarm(60);
        GameRunner.until("the farm", () -> DisplayState.currentScreen == FarmScreen.instance && FarmScreen.plots.size() == 3);
        assertEquals("client -> type -40 (5 bytes): 19 00 00 00 00", GameRunner.sent(-40, m));
        assertEquals(4, ItemStack.find(FarmScreen.storage, 1).count);
        assertEquals("a tool (id above 100)", 2, ItemStack.find(FarmScreen.tools, 101).count);
        assertEquals(-1, ((Plot) FarmScreen.plots.elementAt(2)).kind);
        assertTrue(FarmScreen.fieldItems.elementAt(0) instanceof Walker);
        assertTrue(FarmScreen.fieldItems.elementAt(1) instanceof Hopper);
        // Waits until image 352 has left status -1. Otherwise the paint would have no animal to
        // draw.
        GameRunner.until("the animals' image", () -> GraphicsUtil.getImage((short) 352).status != -1);
        ((MovingUnit) FarmScreen.fieldItems.elementAt(1)).setPosition(60, 150);
        Image image = Image.createImage(DisplayState.screenWidth, DisplayState.screenHeight);
        FarmScreen.instance.paint(image.getGraphics());
        int plot = 0, animal = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int c = rgb(image, x, y);
                plot += c == 0x6B4423 ? 1 : 0;
                animal += c == 0xFF00FF ? 1 : 0;
            }
        }
        assertTrue("the watered plot is drawn", plot > 0);
        assertTrue("the animal is drawn", animal > 0);
    }

    /** Message 78 for plot 0: crop 1, no growth, and its weed and pest flags. */
    static Fields plot(boolean weed, boolean pest) {
        return o -> {
            // Plot 0, crop 1 and zero growth, followed by the weed and pest flags.
            o.write(new byte[]{0, 1, 0, 0, 0, 0, 0});
            o.writeBoolean(weed);
            o.writeBoolean(pest);
        };
    }

    @Test
    public void clearedWeedOrPestFloatsOneIconAndThePestRowWins() throws Exception {
        onFarm();
        int s = GameScreen.scale;
        // Two rows of 13x9, scaled: row 0 is red and row 1 is blue, so a float's colour tells
        // which row it came from.
        Image sheet = Image.createImage(13 * s, 18 * s);
        Graphics g = sheet.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(0, 0, 13 * s, 9 * s);
        g.setColor(0x0000FF);
        g.fillRect(0, 9 * s, 13 * s, 9 * s);
        FarmScreen.wgSprite = new SpriteSheet(sheet, 13 * s, 9 * s);
        Plot p = new Plot();
        p.kind = 1;
        p.hasWeed = p.hasPest = true;
        FarmScreen.plots = new Vector();
        FarmScreen.plots.addElement(p);
        DisplayState.floatsClear();
        handle(78, plot(false, true));
        // The same state again floats nothing.
        handle(78, plot(false, true));
        p.hasWeed = true;
        // Weed and pest both cleared at once still give a single float, and it comes from the pest
        // row.
        handle(78, plot(false, false));
        assertEquals(2, floats().size());
        assertEquals(0xFF0000, rgb((Image) floats().get(0)[1], 0, 0));
        assertEquals(0x0000FF, rgb((Image) floats().get(1)[1], 0, 0));
    }

    /** Message 61 of that owner: one plot, a walker and a hopper, and the level 3 with 4 minutes when given. */
    static Fields farm(int owner, boolean level) {
        return o -> {
            o.writeInt(owner);
            o.write(new byte[]{1, 1, 0, 0, 0, 0, 0, 0, 0, 2});
            // One record per animal type: the type byte, an int, then six bytes starting with 100.
            for (int type = 50; type < 52; type++) {
                o.write(type);
                o.writeInt(0);
                o.write(new byte[]{100, 0, 0, 0, 0, 0});
            }
            o.write(new byte[]{3, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            // The level and minutes are written only on request, to check that the message also
            // reads without them.
            if (level) {
                o.writeShort(3);
                o.writeShort(4);
            }
        };
    }

    @Test
    public void theSameFarmKeepsItsAnimalsAndTheTrailingLevelIsOptional() throws Exception {
        onFarm();
        FarmScreen.fieldItems = new Vector();
        int mine = NothingGameMidlet.player.id;
        handle(61, farm(mine, true));
        Object walker = FarmScreen.fieldItems.elementAt(0);
        assertEquals(3, FarmScreen.level);
        // 4 minutes is 240 seconds, with 5 seconds of slack for time that has passed.
        assertTrue(FarmScreen.levelTicks > 4 * 60 - 5);
        handle(61, farm(mine, false));
        // For the same owner the animals are kept as they are. Another owner's farm rebuilds them.
        assertSame(walker, FarmScreen.fieldItems.elementAt(0));
        assertEquals(0, FarmScreen.level);
        assertEquals(0, FarmScreen.levelTicks);
        handle(61, farm(mine + 1, false));
        assertNotSame(walker, FarmScreen.fieldItems.elementAt(0));
    }

    @Test
    public void stored97FloatsAtThePlayerWhereItStandsOnTheFarm() throws Exception {
        onFarm();
        Avatar me = NothingGameMidlet.player;
        me.setPosition(900, 700);
        handle(61, farm(me.id, false));
        DisplayState.floatsClear();
        // Item 51 sits in the high half and count 2 in the low half, which is 0x00330002.
        handle(97, o -> o.writeInt(51 << 16 | 2));
        int[] at = (int[]) floats().get(0)[2];
        assertEquals(me.x, at[0]);
        // The float starts at the head, at most 4 pixels above it.
        assertTrue(at[1] <= me.y - me.height && at[1] > me.y - me.height - 5);
        assertTrue("on the farm", at[0] >= 0 && at[1] >= 0 && me.x < TileMap.mapWidth * TileMap.tileSize && me.y < TileMap.mapHeight * TileMap.tileSize);
    }

    @Test
    public void notice69ClosesWithItsKeyAndTheFarmGoesOn() throws Exception {
        onFarm();
        handle(61, farm(NothingGameMidlet.player.id, false));
        handle(69, o -> o.writeUTF("Chào mừng đến nông trại của bạn, hãy tưới nước cho cây hôm nay!\n"));
        InfoPopup notice = (InfoPopup) DisplayState.popup;
        for (int i = 0; i < notice.lines.size(); i++) {
            // Every wrapped line fits the panel width less a 15-pixel margin.
            assertTrue(Game.textFont.stringWidth((String) notice.lines.elementAt(i)) <= notice.panelWidth - 15);
        }
        notice.paint(Image.createImage(DisplayState.screenWidth, DisplayState.screenHeight).getGraphics());
        GameRunner.press(-6);
        assertNull(DisplayState.popup);
        FarmScreen.cursorX = 0;
        GameRunner.press(javax.microedition.lcdui.Canvas.KEY_NUM6);
        // After the notice closes, key 6 moves the cursor by exactly one unit.
        assertEquals(TileMap.tileSize * Entity.unitSize, FarmScreen.cursorX);
    }

    @Test
    public void stored97IsASeedBelow50AnAnimalBelow100ElseABuilding() throws Exception {
        onFarm();
        FarmScreen.storage = new Vector();
        DisplayState.floatsClear();
        handle(97, o -> o.writeInt(2 << 16 | 3));
        handle(97, o -> o.writeInt(51 << 16 | 2));
        handle(97, o -> o.writeInt(101 << 16 | 1));
        assertEquals(3, ItemStack.find(FarmScreen.storage, 2).count);
        assertEquals(2, ItemStack.find(FarmScreen.storage, 51).count);
        assertEquals("a building is not stored", 2, FarmScreen.storage.size());
        assertEquals(3, floats().size());
        // The seed icon is 16 pixels at scale 1.
        assertEquals("the seed's icon", 16 * GameScreen.scale, ((Image) floats().get(0)[1]).getWidth());
        assertEquals("+1", floats().get(2)[0]);
        // Two bytes ff ff, which must bring up the empty-storage dialog.
        handle(97, o -> o.writeShort(-1));
        assertEquals("Nhà kho trống", DialogScreen.instance.text);
    }

    @Test
    public void status95KeepsZeroTimersAsMinusOneAndStealsFromIt() throws Exception {
        onFarm();
        handle(95, o -> {
            o.writeInt(0);
            o.writeInt(3);
            o.write(new byte[12]);
            o.writeUTF("Nông dân");
        });
        assertSame(ResultScreen.current, DisplayState.currentScreen);
        // A timer of 0 is kept as -1. 3 minutes is 180 seconds, with 5 seconds of slack.
        assertEquals(-1, ResultScreen.timedStates[0]);
        assertTrue(ResultScreen.timedStates[1] > 3 * 60 - 5);
        int m = GameRunner.mark();
        ResultScreen.current.centerCommand.perform();
        // Byte 07, then int -1.
        assertEquals("client -> type -51 (5 bytes): 07 ff ff ff ff", GameRunner.sent(-51, m));
    }
}
