/** Options the game keeps: the sound level, and the layout flags that ask for a new layout. */
public final class GameData {
    public static boolean layoutChanged;
    private static GameData instance;
    public int[] flags = new int[5];
    /**
     * Stays -1 until setOption is first called.
     */
    public int soundLevel = -1;

    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    public void setOption(int level) {
        soundLevel = level;
        // The player gets the level divided by 20 in integer math: a level of 59 gives volume 2.
        MusicPlayer.instance.setVolume(level / 20);
    }
}
