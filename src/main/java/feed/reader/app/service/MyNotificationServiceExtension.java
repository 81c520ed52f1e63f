/*
 * Intercepts incoming OneSignal notifications. Those with action buttons are copied field by field
 * into WorkManager input data and rendered later by NotificationWorker. Those without buttons are
 * treated as silent sync triggers and start FeedPeriodicSyncWorker. The event is then completed
 * with null in every case, so OneSignal does not display the notification itself.
 */
package feed.reader.app.service;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.List;

public class MyNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent osNotificationReceivedResult) {

        try {

            OSNotification notification = osNotificationReceivedResult.notification;

            String notificationId = notification.notificationId;
            String title = notification.title;
            String content = notification.body;
            String largeIcon = notification.largeIcon;
            String bigPicture = notification.bigPicture;
            String launchURL = notification.launchURL;
            List<OSNotification.ActionButton> actionButtons = notification.actionButtons;

            if (actionButtons != null && actionButtons.size() > 0) {

                // Only the first button's id is forwarded as the CTA.
                String CTA = actionButtons.get(0).id;

                HashMap<String, Object> data = new HashMap<>();

                data.put("notificationId", notificationId);
                data.put("title", title);
                data.put("content", content);
                data.put("bigPicture", bigPicture);
                data.put("largeIcon", largeIcon);
                data.put("launchURL", launchURL);
                data.put("CTA", CTA);

                // Building the Data serializes it, so oversized or unsupported data fails here,
                // inside the try, rather than at enqueue.
                Data inputData = new Data.Builder().putAll(data).build();
                // One-shot work, so the notification is built in NotificationWorker rather than on
                // this callback.
                OneTimeWorkRequest item = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInputData(inputData)
                        .build();
                WorkManager.getInstance(context.getApplicationContext()).beginWith(item).enqueue();

            } else {
                // For Background Data Sync
                FeedPeriodicSyncWorker.startSync(context.getApplicationContext());
            }

        } catch (Exception e) { }

        // A separate try, so complete runs even when building or enqueueing the work failed.
        try {
            osNotificationReceivedResult.complete(null);
        } catch (Exception e) {
        }

    }
}
