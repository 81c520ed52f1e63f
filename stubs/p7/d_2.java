// Stand-in for the YouTube Android Player API's YouTubeIntents (library not served; the app has it
// inlined as p7.d_2): only the members this project calls.
package p7;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class d_2 {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private d_2() {
    }

    /** An intent that shows a channel in the YouTube app. */
    public static Intent c(Context context, String channelId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/" + channelId))
                .setPackage(b(context));
        return a(intent, context);
    }

    /** The package name of the YouTube app. */
    public static String b(Context context) {
        return YOUTUBE_PACKAGE;
    }

    /** Adds the calling app's identity to an intent for the YouTube app. */
    public static Intent a(Intent intent, Context context) {
        intent.putExtra("app_package", context.getPackageName());
        return intent;
    }
}
