/*
 * Builds and posts a push notification from WorkManager Data, with optional downloaded images and
 * an optional action button. showNotification reads the fields and makes sure the channel exists
 * on Android O and later. It attaches a large icon and a big picture only when their downloads
 * succeed, and adds the action only when a launch URL is present. It then posts under an int
 * derived from the push id. dismissNotification cancels by that same int, so whoever holds the
 * broadcast's extra can remove the notification.
 */
package util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;

import com.lovesmszamahaba.app.R;

import feed.reader.app.receiver.ActionReceiver;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the custom notification of a push with an action button, and dismisses it again.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "feed_reader_push";
    public static final String ACTION_CTA = "feed.reader.app.service.CTA";

    private final Context context;

    public NotificationHelper(Context context) {
        // Keeps the application context, which lives as long as the process, rather than whatever
        // context the caller passed.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads notificationId, title, content, bigPicture, largeIcon, launchURL and CTA. The push's
     * String id is turned into the int the notification is posted under, and the action's
     * broadcast carries that same int, so ActionReceiver dismisses this notification.
     */
    public void showNotification(Data data) {
        String pushId = data.getString("notificationId");
        // Equal push ids hash to the same int, so a repeated push replaces its earlier
        // notification. Without an id, the current millisecond time cast to int is used, so each
        // such push posts separately.
        int notificationId = pushId != null ? pushId.hashCode() : (int) System.currentTimeMillis();
        String title = data.getString("title");
        String content = data.getString("content");
        String launchURL = data.getString("launchURL");
        String cta = data.getString("CTA");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every post.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);

        // Each image is fetched synchronously over the network, so showNotification must be called
        // off the main thread. A missing or failed image just leaves that part out.
        Bitmap largeIcon = loadBitmap(data.getString("largeIcon"));
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        Bitmap bigPicture = loadBitmap(data.getString("bigPicture"));
        if (bigPicture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(content));
        }

        if (!TextUtils.isEmpty(launchURL)) {
            Intent intent = new Intent(context, ActionReceiver.class);
            intent.setAction(ACTION_CTA);
            intent.putExtra("launchURL", launchURL);
            intent.putExtra("notificationId", notificationId);
            // FLAG_IMMUTABLE exists only from API 23, hence the version check. FLAG_UPDATE_CURRENT
            // makes a reused PendingIntent carry this post's extras.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            // The notification id serves as the request code, so intents that differ only in
            // extras still get separate PendingIntents per notification.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, flags);
            // The button label falls back to the URL when no CTA text is given. Icon 0 means the
            // action has no icon.
            builder.addAction(0, TextUtils.isEmpty(cta) ? launchURL : cta, pendingIntent);
        }

        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    public void dismissNotification(int notificationId) {
        // Only the same int that showNotification posted under, for example pushId.hashCode(),
        // removes that notification.
        NotificationManagerCompat.from(context).cancel(notificationId);
    }

    /** Downloads an image for the notification; null when the URL is empty or fails. */
    private Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        // A new client is built for each image: it follows redirects, with a 15 s connect timeout
        // and 20 s read and write timeouts.
        OkHttpClient client = HttpClientFactory.create(true, 15, 20);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) return null;
            try (InputStream in = response.body().byteStream()) {
                // decodeStream returns null for data it cannot decode, so a broken image is
                // skipped like a missing one.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
