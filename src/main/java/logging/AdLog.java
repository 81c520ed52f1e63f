/*
 * Sends every ads message to android.util.Log under one tag, with the level set by the method: log
 * and logInfo write info, logDebug writes debug, logWarning writes warn, and logException writes
 * error.
 */
package logging;

import android.util.Log;

/** The one logger of the ads, measurement and mediation code (tag "Ads"). */
public final class AdLog {
    public static final String TAG = "Ads";

    private AdLog() {}

    /**
     * Lets callers skip building debug text when the tag's debug level is not loggable.
     */
    public static boolean isDebugEnabled() { return Log.isLoggable(TAG, Log.DEBUG); }

    public static void log(String message) { Log.i(TAG, message); }

    public static void logDebug(String message) { Log.d(TAG, message); }

    public static void logInfo(String message) { Log.i(TAG, message); }

    public static void logInfo(String message, Throwable cause) { Log.i(TAG, message, cause); }

    public static void logWarning(String message) { Log.w(TAG, message); }

    public static void logWarning(String message, Throwable cause) { Log.w(TAG, message, cause); }

    public static void logException(String message, Throwable cause) { Log.e(TAG, message, cause); }
}
