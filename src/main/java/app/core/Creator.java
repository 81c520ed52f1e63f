package app.core;

/** Makes a new value on each call. */
public interface Creator {
    /**
     * Callers may keep each result, since no value is shared between calls.
     */
    Object create();
}
