package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lovesmszamahaba.app.R;

import config.RemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Small helpers shared by the screens, the share buttons and the workers. */
public final class AppUtils {

    private AppUtils() {
    }

    // colours and sizes

    /** The swipe-refresh colour resource: the spinner colour, or its background when false. */
    public static int getSwipeColor(Context context, boolean foreground) {
        // Returns a resource id, not a colour value; resolve it with ContextCompat.getColor.
        return foreground ? R.color.swipe_refresh_color : R.color.swipe_refresh_background;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25, so 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Tints a menu item's icon with the toolbar's icon colour. */
    public static void tintMenuIcon(Context context, MenuItem item) {
        if (context == null || item == null || item.getIcon() == null) {
            return;
        }
        // mutate() gives this icon its own state, so the tint does not reach other users of the
        // same drawable.
        Drawable wrapped = DrawableCompat.wrap(item.getIcon()).mutate();
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, R.color.menu_icon_tint));
        item.setIcon(wrapped);
    }

    // files and streams

    public static String readAssetFile(Context context, String fileName) throws IOException {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readStream(in);
        }
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads to end of stream in 8 KB chunks.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoding only after all bytes are in keeps a UTF-8 character split across two chunks
        // intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // URLs

    private static String encode(String s) {
        try {
            // Form encoding: "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this branch is never reached.
            throw new IllegalStateException(e);
        }
    }

    /** The base URL with a trailing slash, for appending a path. */
    public static String withSlash(String base) {
        // Adds at most one slash: "site" gives "site/", and "site/" stays unchanged.
        return base.endsWith("/") ? base : base + "/";
    }

    /** WordPress REST search of a site: {@code <site>/wp-json/wp/v2/posts?search=<q>}. */
    public static String buildWordpressSearchUrl(String query, String siteUrl) {
        // Only the query is encoded; siteUrl is used as given.
        return withSlash(siteUrl) + "wp-json/wp/v2/posts?search=" + encode(query);
    }

    /** Blogger API v3 search of a blog, under the remote-config base {@code blogger_api_url}. */
    public static String buildBloggerSearchUrl(String query, String blogId) {
        // The base URL is read from remote config on every call; blogId is inserted without
        // encoding.
        return withSlash(RemoteConfig.getInstance().getString("blogger_api_url"))
                + "blogs/" + blogId + "/posts/search?q=" + encode(query);
    }

    public static String getChannelUrl(String channelId) {
        return "https://www.youtube.com/channel/" + channelId;
    }

    public static String getPlaylistUrl(String playlistId) {
        return "https://www.youtube.com/playlist?list=" + playlistId;
    }

    public static void openInBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to view the URL, nothing opens and the caller is not told.
            e.printStackTrace();
        }
    }

    // sharing

    /**
     * The share bundle: "shareSubject" (the title) and "shareBody" (title and link), which the
     * share dialogs read, plus the five parts under their own keys.
     */
    public static Bundle buildShareBundle(String title, String url, String description,
                                          String id, String scheme) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("description", description);
        bundle.putString("id", id);
        bundle.putString("scheme", scheme);
        bundle.putString("shareSubject", title);
        // Title on one line and link on the next; a null or empty title gives the bare link.
        bundle.putString("shareBody", title == null || title.isEmpty() ? url : title + "\n" + url);
        return bundle;
    }

    /** Sends the bundle's text to one app; without that app, to the system chooser. */
    public static void shareToApp(Activity activity, Bundle bundle, String packageName) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("shareSubject"));
        intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("shareBody"));
        // Restricts the send to one app; a null package leaves it open to any app.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app is not installed, so the package is cleared and the chooser lists every app
            // that takes plain text.
            intent.setPackage(null);
            activity.startActivity(Intent.createChooser(intent,
                    activity.getString(R.string.share)));
        }
    }

    /** Facebook takes only a link as shared text. */
    public static void shareToFacebook(Activity activity, Bundle bundle, String packageName) {
        // Works on a copy, so the caller's bundle keeps its full body.
        Bundle linkOnly = new Bundle(bundle);
        linkOnly.putString("shareBody", bundle.getString("url"));
        shareToApp(activity, linkOnly, packageName);
    }

    public static void shareViaSms(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        // "smsto:" without a number lets only messaging apps answer and has the user pick the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", bundle.getString("shareBody"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no messaging app, nothing is shared.
            e.printStackTrace();
        }
    }
}
