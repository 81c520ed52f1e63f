package ads;

public final class ReaderDefaults {
    /**
     * Holds constants only and cannot be instantiated. 8192 bytes is 8 KiB.
     */
    private ReaderDefaults() {}

    /** Default limit of bytes read in one call. */
    public static final int DEFAULT_LIMIT = 8192;
}
