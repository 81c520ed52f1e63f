package seek;

/** Duration and seekability of a media stream. */
public interface SeekInfo {
    /**
     * Length of the stream; the name gives microseconds as its unit.
     */
    long getDurationUs();

    boolean isSeekable();
}
