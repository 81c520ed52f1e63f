package ads;

/** Gathers the sections of one PID for its payload reader. */
public class SectionReader {
    public final PmtReader reader;

    /**
     * Bound to the PMT reader of its PID.
     */
    public SectionReader(PmtReader reader) { this.reader = reader; }
}
