/**
 * Holds an animation's origin, label, and per-frame ids and delays.
 */
public final class FrameData
{
    public short originX;
    public short originY;
    public short frameCount;
    public String label;
    public short[] frameIds;
    public short[] frameDelays;
}
