/**
 * Finishes placing an effect. It places the owner's current selection at the owner's chosen tile,
 * clears the placement and preview state, and returns the game to the idle state.
 */
final class ConfirmPlacementCommand implements Action {
	private SaveManager owner;
	private final ParticleEffect effect;

	ConfirmPlacementCommand(SaveManager owner, ParticleEffect effect) {
		this.owner = owner;
		this.effect = effect;
	}

	public void execute() {
		// A true result from applyName ends the command here, so nothing is placed and the
		// placement state is left unchanged.
		if (SaveManager.applyName(owner, GraphicsUtil.lookup(effect.templateId))) {
			return;
		}
		EffectManager.getInstance().place(SaveManager.getSelection(owner).category, SaveManager.getSelection(owner).itemId, SaveManager.getSelection(owner).count, SaveManager.getTileX(owner), SaveManager.getTileY(owner), effect.imageId);
		SaveManager.placing = false;
		owner.currentAction = -1;
		SaveManager.setTileX(owner, -1);
		SaveManager.previewVisible = false;
		SaveManager.clearPreview(effect);
		// The one-unit downward shift is applied after the preview is cleared.
		if (SaveManager.needsOffset(effect)) {
			effect.y += 1;
		}
		GameAssets.setState(GameAssets.idleState);
		SaveManager.refresh(owner);
	}
}
