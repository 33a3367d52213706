/**
 * Creates a particle effect using the template's image at the owner's chosen tile, converting the
 * tile to pixels with tileSize. It adds the effect to the manager, then applies the given name.
 */
final class SpawnItemCommand implements Action {
	private final ImageFrame template;
	private final String name;
	private SaveManager owner;

	SpawnItemCommand(SaveManager owner, ImageFrame p_template, String p_name) {
		this.owner = owner;
		template = p_template;
		name = p_name;
	}

	public void execute() {
		ParticleEffect effect = new ParticleEffect(1, SaveManager.getTileX(owner) * TileMap.tileSize, SaveManager.getTileY(owner) * TileMap.tileSize, 1, template.imageId);
		EffectManager.getInstance().add(effect);
		SaveManager.applyName(owner, name);
	}
}
