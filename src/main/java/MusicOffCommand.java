/**
 * Sets the player's state to 0, so that showSoundMenu ignores later requests.
 */
final class MusicOffCommand implements Action {
	private MusicPlayer owner;

	MusicOffCommand(MusicPlayer owner) {
		this.owner = owner;
	}

	public void execute() {
		owner.state = 0;
	}
}
