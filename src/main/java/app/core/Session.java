package app.core;

import com.google.android.gms.internal.ads.m9_2;

/** A playback session with its analytics state. */
public class Session {
    public final m9_2 state;

    public Session(m9_2 state) {
        this.state = state;
    }
}
