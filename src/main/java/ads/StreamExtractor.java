package ads;

import android.util.SparseArray;

/** Transport stream extractor state: section readers by PID and PMTs still expected. */
public class StreamExtractor {
    /**
     * SparseArray keys readers by int PID without boxing.
     */
    public final SparseArray<SectionReader> readers = new SparseArray<>();
    public int remainingPmtCount;
}
