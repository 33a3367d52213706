/** Yes to the help: the help topics open. */
public final class HelpAction implements Action {
    public void execute() {
        // Opens the help topics on the scroll list screen.
        ScrollListScreen.getInstance().onEnter();
    }
}
