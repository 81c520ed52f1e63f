package app.core;

import android.webkit.WebView;

import org.json.JSONObject;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Calls a JavaScript function in the web view with the arguments as string literals. */
    public static void invoke(WebView view, String function, Object... args) {
        // A null view makes this a no-op.
        if (view == null) {
            return;
        }
        StringBuilder js = new StringBuilder("javascript: ").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            // JSONObject.quote escapes each argument, e.g. 1 and a"b give f("1","a\"b"); a null
            // argument becomes the string "null".
            js.append(i == 0 ? "" : ",").append(JSONObject.quote(String.valueOf(args[i])));
        }
        view.loadUrl(js.append(')').toString());
    }
}
