// Stand-in for OneSignal 4's OSNotification (push SDK, not served): only the fields this project reads.
package com.onesignal;

import java.util.List;

public class OSNotification {
    public String notificationId;
    public String title;
    public String body;
    public String largeIcon;
    public String bigPicture;
    public String launchURL;
    public List<ActionButton> actionButtons;

    /** One button of the push. */
    public static class ActionButton {
        public String id;
    }
}
