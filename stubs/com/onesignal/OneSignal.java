// Stand-in for OneSignal 4's OneSignal class (push SDK, not served): only the handler interface
// this project implements. The real SDK calls it for each received push.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /** Remote-notification handler, named by the manifest meta-data com.onesignal.NotificationServiceExtension. */
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }
}
