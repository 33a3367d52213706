/**
 * Stores option 20 in the shared game data, then runs the wrapped action.
 */
final class BonusCommand20 implements Action {
	private final Action next;

	BonusCommand20(Action next) {
		this.next = next;
	}

	public void execute() {
		GameData.getInstance().setOption(20);
		next.execute();
	}
}
