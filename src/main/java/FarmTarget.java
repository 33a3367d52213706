/** A farm action picked for a plot or an animal: the action code and the plot or unit index. */
public final class FarmTarget {
    /**
     * index is a plot index for plot actions, and a fieldItems index for FEED.
     */
    public int action, index;

    public FarmTarget(int action, int index) {
        this.action = action;
        this.index = index;
    }
}
