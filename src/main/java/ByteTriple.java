//Small holder for three bytes (type, value, flags)
public final class ByteTriple {
    
    public byte value;


	/**
	 * This constructor always starts flags at 0.
	 */
	public ByteTriple(byte type, byte value) {
		this.type = type;
		flags = 0;
		this.value = value;
	}
    
    
    public byte type;
    public byte flags;

    public ByteTriple(){}

}
