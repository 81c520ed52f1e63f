package ads;

/** Told about the cache of a reader source. */
public class ReaderListener {
    public final ReaderSource source;

    /**
     * Bound to one source for its whole life.
     */
    public ReaderListener(ReaderSource source) { this.source = source; }
}
