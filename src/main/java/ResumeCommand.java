/**
 * Calls SaveManager.resume; the constructor argument is ignored.
 */
final class ResumeCommand implements Action {
	ResumeCommand(SaveManager manager) {
	}

	public void execute() {
		SaveManager.resume();
	}
}
