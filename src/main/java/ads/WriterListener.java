package ads;

/** Told about the cache of a writer source. */
public class WriterListener {
    public final WriterSource source;

    /**
     * Bound to one source for its whole life.
     */
    public WriterListener(WriterSource source) { this.source = source; }
}
