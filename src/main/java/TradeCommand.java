/**
 * Clears the error, and only if the names validate, sends the text of the first two fields, closes
 * the dialog, hides input and drops the active form.
 */
final class TradeCommand implements Action {
	private final TextInputField[] pieces;

	TradeCommand(TextInputField[] pieces) {
		this.pieces = pieces;
	}

	public void execute() {
		MapScreen.clearError();
		if (MapScreen.validateNames(pieces)) {
			MessageManager.getService().sendNames(pieces[0].getText(), pieces[1].getText());
			DisplayState.closeDialog();
			InputHelper.hide();
			DisplayState.activeForm = null;
		}
	}
}
