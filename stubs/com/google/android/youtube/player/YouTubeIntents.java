// Stand-in for the YouTube Android Player API's YouTubeIntents (library not served; the app has it
// inlined): only the members this project calls.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeIntents() {
    }

    /** An intent that shows a channel in the YouTube app. */
    public static Intent createChannelIntent(Context context, String channelId) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/" + channelId))
                .setPackage(getYouTubePackageName(context));
        return addAppPackage(intent, context);
    }

    /** The package name of the YouTube app. */
    public static String getYouTubePackageName(Context context) {
        return YOUTUBE_PACKAGE;
    }

    /** Adds the calling app's identity to an intent for the YouTube app. */
    public static Intent addAppPackage(Intent intent, Context context) {
        intent.putExtra("app_package", context.getPackageName());
        return intent;
    }
}
