/*
 * Delivers OneSignal pushes to the notification extension named in the manifest and checks what it
 * does with each. receive loads that class by name, creates it and passes it an event whose
 * complete call is recorded instead of acted on. A push with an action button should lead to a
 * posted notification whose button broadcasts to ActionReceiver, which opens the launch URL and
 * cancels the notification. A push without buttons should enqueue the unique feed sync instead,
 * and a null push must still be completed.
 */
package feed.reader.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import feed.reader.app.receiver.ActionReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationServiceExtensionTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Each entry is String.valueOf of the argument passed to complete, so "null" records that the
     * event was completed with null.
     */
    private final List<String> completions = new ArrayList<>();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        notifications = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Delivers a push to the handler the manifest names, as OneSignal 4 does. */
    private void receive(OSNotification push) throws Exception {
        // GET_META_DATA is needed, or metaData is not filled in and the handler name cannot be
        // read.
        ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        String handler = info.metaData.getString("com.onesignal.NotificationServiceExtension");
        OneSignal.OSRemoteNotificationReceivedHandler extension =
                (OneSignal.OSRemoteNotificationReceivedHandler) Class.forName(handler).newInstance();
        extension.remoteNotificationReceived(ctx, new OSNotificationReceivedEvent(push) {
            @Override
            public void complete(OSNotification notification) {
                completions.add(String.valueOf(notification));
            }
        });
    }

    private OSNotification push(String buttonId) {
        OSNotification push = new OSNotification();
        push.notificationId = "5b1f6a4e-0f2d-4c59-9b7e-1a2b3c4d5e6f";
        push.title = "Breaking";
        push.body = "Read all about it";
        push.launchURL = "http://localhost:8089/wp/tech/1";
        // A null buttonId leaves actionButtons unset, which selects the sync path in the
        // extension.
        if (buttonId != null) {
            OSNotification.ActionButton button = new OSNotification.ActionButton();
            button.id = buttonId;
            push.actionButtons = Collections.singletonList(button);
        }
        return push;
    }

    @Test
    public void aPushWithAButtonIsPostedByTheWorkerAndItsActionOpensTheUrlAndDismissesIt() throws Exception {
        receive(push("Read now"));

        // Exactly one completion, with null, while the notification shown next comes from the
        // app's own worker.
        assertEquals(Collections.singletonList("null"), completions);
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Breaking", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Read all about it", shown.extras.getString(NotificationCompat.EXTRA_TEXT));
        assertEquals("Read now", shown.actions[0].title);

        PendingIntent action = shown.actions[0].actionIntent;
        Intent broadcast = shadowOf(action).getSavedIntent();
        assertEquals("feed.reader.app.service.CTA", broadcast.getAction());
        assertEquals(ActionReceiver.class.getName(), broadcast.getComponent().getClassName());
        // The broadcast carries the id the notification was posted under, which lets the receiver
        // cancel that same notification.
        int id = broadcast.getIntExtra("notificationId", 0);
        assertNotNull(notifications.getNotification(id));

        action.send();
        // Sending the PendingIntent only queues the broadcast; idling the main looper runs
        // ActionReceiver before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost:8089/wp/tech/1", opened.getDataString());
        assertNull(notifications.getNotification(id));
    }

    @Test
    public void aPushWithoutButtonsStartsTheBackgroundSync() throws Exception {
        receive(push(null));

        assertEquals(Collections.singletonList("null"), completions);
        assertEquals(0, notifications.size());
        List<WorkInfo> sync = WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(FeedPeriodicSyncWorker.WORK_NAME).get();
        // ENQUEUED shows the sync was scheduled but has not run yet.
        assertEquals(WorkInfo.State.ENQUEUED, sync.get(0).getState());
    }

    @Test
    public void theEventIsCompletedEvenWhenThePushCannotBeHandled() throws Exception {
        // A null push cannot be read, yet complete is still called once and no sync work is
        // enqueued.
        receive(null);

        assertEquals(Collections.singletonList("null"), completions);
        assertTrue(WorkManager.getInstance(ctx).getWorkInfosForUniqueWork(FeedPeriodicSyncWorker.WORK_NAME).get().isEmpty());
    }
}
