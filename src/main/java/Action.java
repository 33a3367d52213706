/** A command that a menu item, dialog answer or button runs. */
public interface Action {
    void execute();
}
