import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {
    /** On the map of city 9 as avatar 1001 of faction 1, wearing a shirt (item 0, clothes) and holding bread (18). */
    static City enterCity() throws Exception {
        GameRunner.start();
        DisplayState.activeForm = null;
        DisplayState.closeDialog();
        City me = new City();
        me.id = 1001;
        me.faction = 1;
        me.addItem(new ItemSlot((short) 0));
        me.addItem(new ItemSlot((short) 18));
        // One object serves as home city, player, avatar and current city, so every path reaches
        // the same items.
        NothingGameMidlet.homeCity = NothingGameMidlet.player = NothingGameMidlet.avatar = NothingGameMidlet.currentCity = me;
        MapScreen.unitRoutes = new Vector();
        MapScreen.getInstance().enterCity((byte) 9, (byte) 0, (short) 100, (short) 120, new Vector(), null, null);
        // Two frames pass so the entry takes effect before any key press.
        GameRunner.waitFrames(2);
        return me;
    }

    @Test
    public void gridMenuKeysPickTheOverviewWhoseRequestOpensTheItems() throws Exception {
        enterCity();
        // viewMode is static and shared, so the finally block restores it.
        int viewMode = Game.viewMode;
        Game.viewMode = 0; // a keypad phone: the select soft key runs the picked item
        try {
            Vector one = new Vector(); // a one-item grid puts the selection back on the first item
            one.addElement(Clock.createTextItem("", 12, 0));
            Clock.getInstance().setItems(one);
            Clock.close();
            GameRunner.waitFrames(2); // the map sets its soft keys for the keypad
            GameRunner.press(-7); // the map's menu: info, profile, help...
            assertSame(Clock.instance, Game.currentScreen);
            GameRunner.press(Canvas.KEY_NUM6);
            GameRunner.press(-7); // profile: the city menu (status, panel, overview, request), still on the second
            GameRunner.press(Canvas.KEY_NUM6);
            int m = GameRunner.mark();
            GameRunner.press(-7); // overview
            // The request carries the home city's id as a four-byte int: 1001 is 00 00 03 e9.
            assertEquals("client -> type -10 (4 bytes): 00 00 03 e9", GameRunner.sent(-10, m));
            GameRunner.until("the items the server listed", () -> Game.currentScreen == ItemScreen.instance
                    && ItemScreen.instance.tabItems[0].size() == 2);
            assertEquals(Text.removeText, ((MenuItem) ItemScreen.instance.tabItems[0].elementAt(0)).label);
        } finally {
            Game.viewMode = viewMode;
        }
    }

    @Test
    public void buysInTheShopAndWearsWhatTheServerSold() throws Exception {
        City me = enterCity();
        MapScreen.selectedCity = new Avatar();
        MapScreen.selectedCity.faction = 1;
        Clock.getInstance().runCommand(8, 0); // the shop: shirt, shirt, red shirt, jeans, cap, then coins and gold
        assertSame(ItemScreen.instance, Game.currentScreen);
        // Three moves down go from the first shirt to the jeans, the fourth entry.
        for (int i = 0; i < 3; i++) {
            GameRunner.press(Canvas.KEY_NUM8);
        }
        GameRunner.press(-7); // buy the jeans: the prices
        int m = GameRunner.mark();
        GameRunner.press(Canvas.KEY_NUM5); // the first price, in coins, for the player (-1)
        // The payload is int -1 (ff ff ff ff), the jeans' id 3 as a short (00 03), and a byte 0
        // for the first price.
        assertEquals("client -> type -23 (7 bytes): ff ff ff ff 00 03 00", GameRunner.sent(-23, m));
        GameRunner.until("the jeans on the avatar", () -> GraphicsUtil.findSlotById(me.items, 3) != null);
        assertEquals(4700, me.money[0]);
    }

    @Test
    public void onlyTheHomeItemsGetUseOrRemoveAndWornClothesOnlyRemove() throws Exception {
        City me = enterCity();
        // Owner 1001 is the home city. 1002 is not, so neither of its rows gets a label.
        assertLabels(MapScreen.buildItemList(me.items, 1001, 0), null, Text.useText);
        assertLabels(MapScreen.buildItemList(me.items, 1001, 1), Text.removeText, Text.removeText);
        assertLabels(MapScreen.buildItemList(me.items, 1002, 1), null, null);
    }

    @Test
    public void theGridMenuUndoesItsOffsetBeforeTheBaseDrawsOverADialog() throws Exception {
        enterCity();
        Vector two = new Vector();
        two.addElement(Clock.createTextItem("", 12, 0));
        two.addElement(Clock.createTextItem("", 12, 0));
        Clock.getInstance().setItems(two);
        DisplayState.showMessage("");
        try {
            Graphics g = Image.createImage(DisplayState.screenWidth, DisplayState.screenHeight).getGraphics();
            Clock.instance.paint(g);
            // With a dialog open, paint must end with the translation back at 0,0.
            assertEquals(0, g.getTranslateX());
            assertEquals(0, g.getTranslateY());
        } finally {
            DisplayState.closeDialog();
            Clock.close();
        }
    }

    /**
     * Row 0 is the shirt and row 1 the bread, in the order enterCity added them.
     */
    private static void assertLabels(Vector rows, String shirt, String bread) {
        assertEquals(shirt, ((MenuItem) rows.elementAt(0)).label);
        assertEquals(bread, ((MenuItem) rows.elementAt(1)).label);
    }
}
