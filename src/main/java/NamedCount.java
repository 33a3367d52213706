//Value object holding a label with an index and a count
public final class NamedCount {
	
	
	/**
	 * Plain holder; label starts null and the counts start at 0.
	 */
	public String label;
    public int index;
    public int count;

}
