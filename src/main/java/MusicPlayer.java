/*
 * Keeps downloaded MIDI clips by id and plays them through a single MMAPI Player, closing the old
 * player before each new clip. The state field gates showSoundMenu: 0 ignores requests, 1 plays at
 * once, and any other value (initially -1) shows a menu of sound levels. Each level choice stores
 * an option before playing. Clips not held here are requested from the service.
 */
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//Handles the playback of midi sounds
public final class MusicPlayer {

	public static MusicPlayer instance;
	private Player player;
	private int volume;
	/**
	 * dataBlocks and names are parallel lists: the clip at index i has the id string stored at
	 * index i of names.
	 */
	private Vector dataBlocks;
	private Vector names;
	int state = -1;

	static {
		instance = new MusicPlayer();
	}

	public void showSoundMenu(String name, byte id) {
		if (state == 0) {
			return;
		}
		final Action next = new PlaySoundCommand(this, id);
		if (state == 1) {
			next.execute();
			return;
		}
		final Vector options = new Vector();
		options.addElement(new MenuItem(Texts.soundLevelLabels[1], new BonusCommand50(next)));
		options.addElement(new MenuItem(Texts.soundLevelLabels[2], new BonusCommand100(next)));
		options.addElement(new MenuItem(Texts.offLabel, new MusicOffCommand(this)));
		options.addElement(new MenuItem(Texts.soundLevelLabels[0], new BonusCommand20(next)));
		DisplayState.showMenu(name, options);
	}

	/**
	 * Uses a linear search and returns -1 when the name is absent. It creates names if needed, so
	 * a lookup works before any clip is stored.
	 */
	public int indexOfName(String str) {
		if (names == null) {
			names = new Vector();
		}
		for (int i = 0; i < names.size(); i++) {
			if (((String) names.elementAt(i)).equals(str)) {
				return i;
			}
		}
		return -1;
	}

	public void storeMidi(byte[] data, byte id) {
		if (dataBlocks == null) {
			dataBlocks = new Vector();
			names = new Vector();
		}
		try {
			// A duplicate id is appended again, and indexOfName finds the first copy.
			names.addElement(String.valueOf(id));
			dataBlocks.addElement(data);
			instance.playMidi(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
	}

	public void stopPlayer() {
		if (player != null) {
			// A running player is stopped before it is closed.
			if (player.getState() == Player.STARTED) {
				try {
					player.stop();
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
			}
			player.close();
		}
	}

	public void playMidi(final byte[] data) {
		stopPlayer();
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			player = Manager.createPlayer(is, "audio/midi");
			// A loop count of 1 plays the clip once.
			player.setLoopCount(1);
			is.close();
			// With volume 0, or the sound off in the settings, the player is created but not
			// started, so setVolume() can start it later.
			if (volume <= 0 || !Settings.soundOn) {
				return;
			}
			// After starting, the level is set to volume times 20; for example, volume 3 gives
			// level 60.
			player.start();
			((VolumeControl) player.getControl("VolumeControl")).setLevel(volume * 20);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Starts or stops the current player and stores vol for later clips; a vol of 0 or less stops
	 * playback.
	 */
	public void setVolume(final int vol) {
		if (player != null) {
			// A closed player is skipped.
			if (player.getState() != Player.CLOSED) {
				try {
					if (vol > 0) {
						player.start();
						((VolumeControl) player.getControl("VolumeControl")).setLevel(vol * 20);
					} else {
						player.stop();
					}
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
			}
		}
		// vol is stored even without a player, so the next playMidi uses it.
		volume = vol;
	}

	static Vector getDataBlocks(MusicPlayer player) {
		return player.dataBlocks;
	}
}
