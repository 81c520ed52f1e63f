/*
 * Static helpers that pack event parameters into a Bundle and send them to Firebase Analytics
 * under standard event names. A null context skips the event without notice. Any exception from
 * the analytics call is printed rather than thrown, so logging never breaks the caller.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's analytics events. */
public final class AnalyticsLogger {

    private AnalyticsLogger() {
    }

    private static void log(Context context, String event, Bundle params) {
        if (context == null) {
            return;
        }
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a selected item, with title as item_name, url as item_id and the given type as
     * content_type.
     */
    public static void logSelectContent(Context context, String title, String url, String type) {
        Bundle params = new Bundle();
        params.putString("item_name", title);
        params.putString("item_id", url);
        params.putString("content_type", type);
        log(context, "select_content", params);
    }

    public static void logSearch(Context context, String query) {
        Bundle params = new Bundle();
        params.putString("search_term", query);
        log(context, "search", params);
    }

    public static void logShare(Context context, String title, String link) {
        Bundle params = new Bundle();
        params.putString("item_name", title);
        params.putString("item_id", link);
        // Shares always report the content type "entry", whatever was shared.
        params.putString("content_type", "entry");
        log(context, "share", params);
    }
}
