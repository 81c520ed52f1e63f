package app.core;

/** A single-period timeline of the given duration. */
public class AdTimestamp {
    /**
     * One shared instance with duration 0.
     */
    public static final AdTimestamp DEFAULT = new AdTimestamp(0L);

    public final long duration;

    public AdTimestamp(long duration) { this.duration = duration; }
}
