/** One field plot of the farm: its crop (kind, -1 = land not owned), growth and care state. */
public final class Plot {
    /**
     * A byte: kinds run from -128 to 127, and -1 is kept for land not owned.
     */
    public byte kind;
    public int col, row;
    /** Growth time left as the server counts it, and in seconds as the screen counts it down. */
    public short growthStage;
    public int growthTicks;
    /** The crop's stage: 0 seed to 4 ripe. */
    public byte stage;
    public byte water;
    public boolean watered, hasWeed, hasPest;
    public byte harvestCount;
}
