import java.util.Vector;

/** An entry of the catalogue (GraphicsUtil.entries): an id, a category (the list it belongs to) and a name. */
final class CatalogEntry {
    final short id;
    final byte category;
    final String name;

    CatalogEntry(short id, byte category, String name) {
        this.id = id;
        this.category = category;
        this.name = name;
    }

    static CatalogEntry find(Vector entries, short id) {
        for (int i = 0; i < entries.size(); i++) {
            CatalogEntry entry = (CatalogEntry) entries.elementAt(i);
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }
}
