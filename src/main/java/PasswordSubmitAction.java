/** Sends the password change when its three fields pass the checks; the form then closes. */
public final class PasswordSubmitAction implements Action {
    private final InputField[] fields;

    public PasswordSubmitAction(InputField[] fields) {
        this.fields = fields;
    }

    public void execute() {
        // When the check fails nothing is sent and the form stays open. Only fields[0] and
        // fields[1] go to the server.
        if (MapScreen.validatePasswordFields(fields)) {
            MessageManager.getService().changePassword(fields[0].getText(), fields[1].getText());
            DisplayState.activeForm = null;
        }
    }
}
