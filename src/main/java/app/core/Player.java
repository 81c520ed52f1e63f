package app.core;

/** Receives a bandwidth sample: elapsed time in ms, bytes loaded and the bitrate estimate. */
public interface Player {
    /**
     * Elapsed time is an int, so it caps at 2^31-1 ms, about 24.8 days.
     */
    void reportEvent(int elapsedMs, long bytes, long bitrate);
}
