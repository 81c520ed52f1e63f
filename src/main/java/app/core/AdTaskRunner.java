package app.core;

/** Takes the timeline of a prepared period. */
public interface AdTaskRunner {
    /**
     * Gets the timeline and the manifest of one prepared period together.
     */
    void submit(AdTimestamp timeline, Object manifest);
}
