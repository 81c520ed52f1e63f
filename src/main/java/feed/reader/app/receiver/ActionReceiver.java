/*
 * Handles the notification call-to-action broadcast by opening the intent's launchURL in a viewer
 * activity and then dismissing the notification whose id the intent carries.
 */
package feed.reader.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import util.NotificationHelper;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            if (intent != null && intent.getExtras() != null && NotificationHelper.ACTION_CTA.equals(intent.getAction())) {

                String launchURL = intent.getStringExtra("launchURL");
                // Defaults to 0 when the extra is missing, so dismissal then targets id 0.
                int notificationId = intent.getIntExtra("notificationId", 0);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(launchURL));
                // A receiver's context is not an activity, so starting an activity from it needs a
                // new task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.dismissNotification(notificationId);

            }

        } catch (Exception e) {
            // A failure while starting the activity is only logged, and the dismissal after it is
            // skipped.
            e.printStackTrace();
        }
    }

}
