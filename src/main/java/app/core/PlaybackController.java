package app.core;

import com.google.android.gms.internal.ads.VideoEngine;

/** Controls playback through the engine in its state. */
public class PlaybackController {
    public final State state = new State();

    public static class State {
        /**
         * Null until something sets it; the final state object itself is never replaced.
         */
        public VideoEngine engine;
    }
}
