package app.core;

/** Makes {@link Reader}s. */
public interface Writer {
    /**
     * Returns a Reader each call; this interface does not promise a fresh one.
     */
    Reader create();
}
