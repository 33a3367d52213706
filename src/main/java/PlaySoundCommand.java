/**
 * Plays sound soundId from the stored clips, or requests it from the service when it is missing.
 * It then sets the owner's state to 1, so later menus play the sound directly.
 */
final class PlaySoundCommand implements Action {
	private final byte soundId;
	private MusicPlayer owner;

	PlaySoundCommand(MusicPlayer owner, final byte soundId) {
		this.owner = owner;
		this.soundId = soundId;
	}

	public void execute() {
		final int soundIndex = MusicPlayer.instance.indexOfName(String.valueOf(soundId));
		if (soundIndex == -1) {
			MessageManager.getService().requestSound(soundId);
		} else {
			MusicPlayer.instance.playMidi((byte[]) MusicPlayer.getDataBlocks(owner).elementAt(soundIndex));
		}
		owner.state = 1;
	}
}
