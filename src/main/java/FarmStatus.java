/** The farm's level block of message 61: level, progress towards the next, capacity and the upgrade wait. */
public final class FarmStatus {
    public int level, progress, capacity, limit;
    /** The upgrade wait in seconds, counted from waitStart (ms). */
    public int waitSeconds;
    public long waitStart;

    /** Seconds of the upgrade wait still to go. */
    public int waitLeft() {
        // Clamped at 0. For waitSeconds 90 and 30.5 s elapsed, this gives 90 - 30 = 60.
        int left = waitSeconds - (int) ((System.currentTimeMillis() - waitStart) / 1000);
        return left > 0 ? left : 0;
    }
}
