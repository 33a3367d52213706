/** Runs another action: the grid menu's entries hold their action through it. */
final class ActionAdapter implements Action {
    private final Action action;

    ActionAdapter(Action action) {
        this.action = action;
    }

    public void execute() {
        action.execute();
    }
}
