import java.io.IOException;

import javax.microedition.lcdui.Image;

/** The game's image folders: open one, load its images by name, close it. */
public final class Resources {
    private static String folder = "";

    public static void open(String name) {
        folder = Texts.resourcePath() + "/" + name;
    }

    public static Image getImage(String name) {
        try {
            // Image files end in .on. A missing or unreadable one throws a RuntimeException that
            // names its path, so callers need not catch IOException.
            return Image.createImage(folder + "/" + name + ".on");
        } catch (IOException e) {
            throw new RuntimeException(folder + "/" + name + ".on: " + e);
        }
    }

    public static void close() {
        folder = "";
    }
}
