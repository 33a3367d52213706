/** A chat channel the player is in: its id and name; ContinueAction leaves it. */
public class Channel extends Direction {
    public Channel(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
