/**
 * Stores option 100 in the shared game data, then runs the wrapped action.
 */
final class BonusCommand100 implements Action {
	private final Action next;

	BonusCommand100(Action next) {
		this.next = next;
	}

	public void execute() {
		GameData.getInstance().setOption(100);
		next.execute();
	}
}
