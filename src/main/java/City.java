import java.util.Vector;

/** The city the grid menu is about (NothingGameMidlet.currentCity), with its units. */
public class City extends Avatar {
    public Vector units = new Vector();
}
