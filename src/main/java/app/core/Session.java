package app.core;

import com.google.android.gms.internal.ads.AnalyticsCollector;

/** A playback session with its analytics state. */
public class Session {
    /**
     * Fixed at construction; the collector is shared with the caller, not copied.
     */
    public final AnalyticsCollector state;

    public Session(AnalyticsCollector state) {
        this.state = state;
    }
}
