package session;

import android.content.Context;

/** One ad session, bound to a context and a configuration. */
public class AdSession {
    public final Context context;
    public final AdConfig config;

    /**
     * Both references are kept as given, without copying or null checks.
     */
    public AdSession(Context context, AdConfig config) {
        this.context = context;
        this.config = config;
    }
}
