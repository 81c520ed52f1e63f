package app.core;

/** Request options of a {@link StreamReader}. */
public final class Options {
    /**
     * Flags are kept as given; no bits are checked here.
     */
    public final int flags;

    public Options(int flags) {
        this.flags = flags;
    }
}
