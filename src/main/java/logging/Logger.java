/*
 * Writes printf-style debug messages to Logcat under one fixed tag through a single shared
 * instance.
 */
package logging;

import android.util.Log;

/** The app's debug log. */
public final class Logger {

    public static final Logger INSTANCE = new Logger();

    private static final String TAG = "FeedReader";

    private Logger() {
    }

    public void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
