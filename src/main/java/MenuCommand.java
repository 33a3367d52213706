final class MenuCommand implements Action
{
	private int actionId;

	public MenuCommand()
	{
	}

	public MenuCommand(int actionId)
	{
		this.actionId = actionId;
	}

	public final void execute()
	{
		// Ids 1 and 2 toggle settings, 3 does nothing, and 0 and 4 show text encoded for
		// Settings.text.
		switch (actionId)
		{
			case 1:
				Settings.soundOn = !Settings.soundOn;
				break;
			case 2:
				Settings.vibrateOn = !Settings.vibrateOn;
				break;
			case 0:
				NothingGameMidlet.show(
						Settings.text(new int[]
					{
						71, 83, 83, 79, 0x19, 0x0E, 0x0E, 76, 85,
						72, 68, 83, 77, 64, 76, 13, 77, 68, 83, 0x0E
					}));
				break;
			case 3:
				break;
			case 4:
				DisplayState.showMessage(
						Settings.text(new int[]
					{
						32, 85, 64, 83, 64, 81, -1, 17, 17, 17, -1, 83, 7888, -1, 240, 7864, 77, 70,
						-1, 83, 81, 7810, -1, 75, 7868, 72, -1, 47, 71, 216, -1, 51, 71, 7878, 88, -1,
						33, 210, 77, 70, -1, 239, 201, 76, -1, 34, 211, -1, 38, 72, 192, 78, -1, 32, 77,
						71, 12, 53, 72, 7846, 83, -23, 51, 192, 66, -1, 70, 72, 7810, 25, -1, 45, 78,
						83, 71, 72, 77, 70, -23, 51, 81, 64, 77, 70, -1, 66, 71, 7878, 25, -1, 54, 64,
						79, 45, 78, 83, 71, 72, 77, 70, 13, 66, 78, 76
					}));
				break;
			case 5:
				// A MapScreen is constructed before its shared state is reset.
				new MapScreen();
				MapScreen.resetState();
				break;
			case 6:
				new MapScreen().leaveMap();
				break;
		}
		Settings.store(true);
	}
}
