package ads;

/** Reads the program map table on one PID. */
public class PmtReader {
    public final StreamExtractor extractor;
    public final int pid;

    /**
     * Holds the extractor and the PID whose table it reads.
     */
    public PmtReader(StreamExtractor extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }
}
