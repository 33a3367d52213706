/**
 * Stores option 50 in the shared game data, then runs the wrapped action.
 */
final class BonusCommand50 implements Action {
	private final Action next;

	BonusCommand50(Action next) {
		this.next = next;
	}

	public void execute() {
		GameData.getInstance().setOption(50);
		next.execute();
	}
}
