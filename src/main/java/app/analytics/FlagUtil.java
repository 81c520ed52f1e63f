package app.analytics;

/** Makes sure the measurement flags are loaded before they are read. */
public final class FlagUtil {
    /**
     * volatile, so a load() on one thread is seen by readers on other threads.
     */
    public static volatile boolean loaded;

    private FlagUtil() {}

    /** The flags are compiled in, so loading only marks them available. */
    public static void load() {
        loaded = true;
    }
}
