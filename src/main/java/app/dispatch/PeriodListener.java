package app.dispatch;

/** Told the period's duration once it is known. */
public interface PeriodListener {
    /**
     * Called with the duration in microseconds and whether the period can be seeked.
     */
    void onDurationKnown(long durationUs, boolean isSeekable);
}
