/** The root of what is laid out or stands on a map: its state (0 while idle or shown). */
public class Widget {
    /**
     * 0 means idle or shown, and any other value means busy.
     */
    public int state;
}
