import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** The canvas with the game's own state: map, tutorial, panels and the dialogs that take answers. */
public class Game extends DisplayState {
    public static ScreenPos versionPos = new ScreenPos();
    public static int bottomMargin;
    public static boolean confirmed;
    public static int gameVariant;
    public static int mapLoadState;
    public static boolean showSoftkeys = true;
    public static boolean tutorialMode;
    public static Tutorial tutorial;
    public static MapView mapView = new MapView();
    public static Vector notifications = new Vector();
    public static PanelFrame panelFrame = new PanelFrame(0x1C3C64, 0xC0D0F0);
    public static PopupMenu softMenu = new PopupMenu();
    public static Background scenery = new Background();
    public static PreviewPanel snapshot;
    public static BitmapFont headerFont;
    public static BitmapFont textFont;
    public static BitmapFont titleFont;

    public Game() {
        // The header font is a bold medium font in its own colour. The other two fonts reuse the
        // display's normal and large fonts.
        headerFont = new BitmapFont(javax.microedition.lcdui.Font.SIZE_MEDIUM, javax.microedition.lcdui.Font.STYLE_BOLD, 0xFFE070);
        textFont = normalFont;
        titleFont = largeFont;
    }

    public static void closePopup() {
        popup = null;
    }

    public static void clearEffects() {
        DisplayState.floatsClear();
    }

    public static void addFloatingText(String text, int x, int y, int color, int iconId) {
        // A negative iconId floats the text without an image.
        DisplayState.addFloat(text, iconId >= 0 ? GraphicsUtil.getImage((short) iconId).image : null, color, x, y);
    }

    public static void showChoice(String question, Vector options) {
        DialogScreen.open(question, options, false);
    }

    public static void showChoices(String question, Vector choices) {
        DialogScreen.open(question, choices, false);
    }

    /**
     * Yes runs the action. No carries command -1.
     */
    public static void showConfirm(String text, Action action) {
        Vector items = new Vector();
        items.addElement(new MenuItem(Text.yes, action));
        items.addElement(new MenuItem(Text.no, -1));
        DialogScreen.open(text, items, false);
    }

    public static void showAlert(String text, int command, Screen listener) {
        Vector items = new Vector();
        items.addElement(new MenuItem("OK", command, listener));
        DialogScreen.open(text, items, false);
    }

    public static void showPurchase(int primaryPrice, int secondaryPrice, Action primary, Action secondary, String title) {
        Vector items = new Vector();
        // The two prices are offered in their two currencies, with the close entry last.
        items.addElement(new MenuItem(formatNumber(primaryPrice) + " " + Text.currencyText, primary));
        items.addElement(new MenuItem(formatNumber(secondaryPrice) + " " + Text.goldText, secondary));
        items.addElement(closeCommand);
        DialogScreen.open(title != null ? title : Text.buyText, items, false);
    }

    public static void showProgress(String text) {
        showStatus(text);
    }

    public static void startWaiting() {
        LoadingIndicator.active = true;
    }

    public static void stopWaiting() {
        LoadingIndicator.active = false;
        // Only a dialog that is waiting closes with the wait; other dialogs stay open.
        if (dialog != null && dialog.waiting) {
            closeDialog();
        }
    }

    /** Groups the digits by thousands: 1234567 gives "1.234.567". */
    public static String formatNumber(int value) {
        // Groups the digits of the magnitude and puts the sign back at the end.
        String digits = String.valueOf(value < 0 ? -value : value);
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            // A dot goes before each full group of three counted from the right. "12345" gives
            // "12.345".
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append('.');
            }
            out.append(digits.charAt(i));
        }
        return value < 0 ? "-" + out : out.toString();
    }

    public static String formatMoney(int coins, int gold, boolean grouped) {
        return (grouped ? formatNumber(coins) : String.valueOf(coins)) + " " + Text.currencyText + ", "
                + (grouped ? formatNumber(gold) : String.valueOf(gold)) + " " + Text.goldText;
    }

    public static String formatRange(int low, int high, boolean grouped) {
        // Grouped gives "1.000 - 2.000". Ungrouped gives "1000-2000", with no spaces.
        return grouped ? formatNumber(low) + " - " + formatNumber(high) : low + "-" + high;
    }
}
