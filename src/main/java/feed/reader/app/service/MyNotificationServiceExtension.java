package feed.reader.app.service;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import com.facebook.FacebookSdk;
import com.facebook.internal.Validate;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import w2.f_2;
import w2.j_2;

/**
 * Turns pushes with action buttons into a custom notification shown by a worker; other pushes
 * start a background sync.
 */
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

                // Only the first action button's id is passed on as the CTA.
                String CTA = actionButtons.get(0).id;

                HashMap<String, Object> data = new HashMap<>();

                data.put("notificationId", notificationId);
                data.put("title", title);
                data.put("content", content);
                data.put("bigPicture", bigPicture);
                data.put("largeIcon", largeIcon);
                data.put("launchURL", launchURL);
                data.put("CTA", CTA);

                WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(NotificationWorker.class);
                // Serializing here makes oversized or unsupported data fail now, inside the try,
                // rather than at enqueue.
                Data inputData = new Data(data);
                Data.toByteArrayInternal(inputData);
                builder.mWorkSpec.input = inputData;

                OneTimeWorkRequest item = (OneTimeWorkRequest) builder.build();
                Validate.sdkInitialized();
                j_2 workManager = j_2.d(FacebookSdk.applicationContext);
                Objects.requireNonNull(workManager);
                List items = Collections.singletonList(item);
                // Cannot trigger with a singleton list; kept to match the library's precondition.
                if (items.isEmpty()) {
                    throw new IllegalArgumentException("beginWith needs at least one OneTimeWorkRequest.");
                }
                f_2 chain = new f_2(workManager, null, 2, items, null);
                chain.d();

            } else {
                // For Background Data Sync
                Validate.sdkInitialized();
                FeedPeriodicSyncWorker.startSync(FacebookSdk.applicationContext);
            }

        } catch (Exception e) { }

        try {
            // Completes with null so the platform does not show its own notification; it runs even
            // after a failure above.
            osNotificationReceivedResult.complete(null);
        } catch (Exception e) {
        }

    }
}
