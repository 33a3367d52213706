/**
 * Resets the selection, removes the effect from the manager, then closes the dialog.
 */
final class RemoveItemCommand implements Action {
	private final ParticleEffect item;

	RemoveItemCommand(ParticleEffect item) {
		this.item = item;
	}

	public void execute() {
		SelectionState.reset();
		EffectManager.getInstance().remove(item);
		DisplayState.closeDialog();
	}
}
