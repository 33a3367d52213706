import java.util.Vector;

/** String helpers that CLDC lacks. */
public final class StringUtil {

    /** Splits at each separator; empty pieces are kept. */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0, end;
        // The separator must be non-empty, or start never advances and this loop does not end.
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        // The tail is always added: "a,,b" gives a, empty, b, and "" gives a single empty piece.
        parts.addElement(text.substring(start));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
