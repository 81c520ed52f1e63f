package app.core;

import com.google.android.gms.internal.ads.f2_2;

/** Controls playback through the engine in its state. */
public class PlaybackController {
    public final State state = new State();

    public static class State {
        public f2_2 engine;
    }
}
