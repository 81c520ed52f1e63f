// Stand-in for Firebase Messaging's topics subscriber (SDK not served): only the members this project calls.
package com.google.firebase.messaging;

import java.util.ArrayDeque;
import java.util.Queue;

/** Holds topic operations waiting to be synced; startSync marks a sync as running. */
public class TopicsSubscriber {
    public final Queue<String> pending = new ArrayDeque<>();
    public boolean syncing;

    public synchronized void startSync(long delaySeconds) {
        syncing = true;
    }
}
