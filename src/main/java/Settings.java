import java.util.Vector;

/**
 * The player's settings (values[4] is the language) and the settings menu. text() receives text
 * that the code keeps hidden: it is handed on as it comes, undecoded.
 */
public final class Settings {
    public static boolean soundOn = true;
    public static boolean vibrateOn = true;
    private static Settings instance;
    public int[] values = new int[5];

    static {
        // Loads the saved flags once, when the class is first used.
        store(false);
    }

    /** Reads soundOn and vibrateOn from the phone's record store "settings", or keeps them there (save). */
    static void store(boolean save) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("settings", true);
            byte[] data = {(byte) (soundOn ? 1 : 0), (byte) (vibrateOn ? 1 : 0)};
            // An empty store gets the current flags as its first record, on load as on save, so a
            // first run keeps the defaults.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, 2);
            } else if (save) {
                // The store only ever holds this one record, and a new store numbers its first
                // record 1.
                store.setRecord(1, data, 0, 2);
            } else {
                data = store.getRecord(1);
                // Any byte other than 1 reads as off.
                soundOn = data[0] == 1;
                vibrateOn = data[1] == 1;
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // If the store fails, the flags keep their current values and the error is only
            // logged.
            e.printStackTrace();
        }
    }

    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    public static void show() {
        Vector items = new Vector();
        // Each toggle names the action, which is the opposite of the current state.
        items.addElement(new MenuItem((soundOn ? "Tắt" : "Bật") + " âm thanh", new MenuCommand(1)));
        items.addElement(new MenuItem((vibrateOn ? "Tắt" : "Bật") + " rung", new MenuCommand(2)));
        items.addElement(new MenuItem("Trang chủ", new MenuCommand(0)));
        items.addElement(new MenuItem("Giới thiệu", new MenuCommand(4)));
        items.addElement(new MenuItem("Đăng xuất", new MenuCommand(5)));
        items.addElement(new MenuItem("Rời bản đồ", new MenuCommand(6)));
        items.addElement(DisplayState.closeCommand);
        DisplayState.showMenu(Text.settingsText, items);
    }

    /** The values as characters, one for each, unchanged. */
    public static String text(int[] codes) {
        // Each int is cut to a 16-bit char, one char per value.
        char[] chars = new char[codes.length];
        for (int i = 0; i < codes.length; i++) {
            chars[i] = (char) codes[i];
        }
        return new String(chars);
    }

    public static String getTimestamp() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Minutes are padded to two digits and hours are not, so 9:05 reads " (9:05)".
        int minute = now.get(java.util.Calendar.MINUTE);
        return " (" + now.get(java.util.Calendar.HOUR_OF_DAY) + ":" + (minute < 10 ? "0" : "") + minute + ")";
    }

    public static void addChatMessage(int senderId, String name, String text) {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("chat", true);
            // Each message becomes a new UTF-8 record, so the store grows with every call.
            byte[] data = text.getBytes("UTF-8");
            store.addRecord(data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
