import javax.microedition.rms.RecordStore;

/** What the game keeps on the phone: the player's session, in the record store "nothing". */
public final class Storage {
    private static Storage instance;
    public static String session;

    public static Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    public static void saveAll() {
        try {
            RecordStore store = RecordStore.openRecordStore("nothing", true);
            // A null session is saved as an empty record, so the record always exists after a
            // save.
            byte[] data = (session == null ? "" : session).getBytes("UTF-8");
            // The first save adds record 1, and later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // A failed save is only logged; the session in memory is unchanged.
            e.printStackTrace();
        }
    }
}
