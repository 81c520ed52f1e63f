package app.core;

import android.content.Context;

/** Tells the configured listener about a loaded ad. */
public class AdLoadNotifier {
    public AdConfig config = new AdConfig();
    /**
     * Gives the loaded result when asked; null until set.
     */
    public ResultProvider resultProvider;
    public Context context;

    public interface ResultProvider {
        Object getResult();
    }
}
