// Stand-in for OneSignal 4's OSNotificationReceivedEvent (push SDK, not served): the received push
// and its completion. The stand-in shows nothing; the real SDK displays a non-null notification.
package com.onesignal;

public class OSNotificationReceivedEvent {
    public final OSNotification notification;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    /** Ends the handling of the push; null means the SDK displays nothing itself. */
    public void complete(OSNotification notification) {
    }
}
