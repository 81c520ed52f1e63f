// Stand-in for Firebase Messaging's FirebaseMessaging (SDK not served): only the members this project calls.
package com.google.firebase.messaging;

/** Messaging entry point; autoInit is its auto-init switch. */
public class FirebaseMessaging {
    public static class AutoInit {
        private final boolean enabled;

        AutoInit(boolean enabled) {
            this.enabled = enabled;
        }

        /** Whether auto-init is enabled. */
        public boolean isEnabled() {
            return enabled;
        }
    }

    public final AutoInit autoInit;

    public FirebaseMessaging(boolean autoInitEnabled) {
        autoInit = new AutoInit(autoInitEnabled);
    }
}
