package availability;

import android.app.NotificationManager;
import android.content.Context;

/** Play services availability notifications. */
public final class AvailabilityUtil {
    /** Id of the notification asking the user to install or update Play services. */
    public static final int NOTIFICATION_ID = 10436;

    private AvailabilityUtil() {}

    public static void cancelAvailabilityErrorNotifications(Context context) {
        // A null manager means there is nothing to cancel.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Only this one id is cancelled; cancelling a notification that isn't shown does
            // nothing.
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
