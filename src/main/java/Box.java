//Value object for a box
public final class Box {

    /**
     * Plain mutable holder; all fields start at 0.
     */
    public int offsetY;
    public int offsetX;
    
    public int sizeX;
    public int sizeY;
    
}
