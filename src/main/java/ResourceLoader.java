import java.io.InputStream;

/** Opens a data file shipped in the jar. */
public final class ResourceLoader {

    public static InputStream open(String path) {
        // A path starting with / is taken from the jar root. The result is null when the file is
        // absent.
        return ResourceLoader.class.getResourceAsStream(path);
    }
}
