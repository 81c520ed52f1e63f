// Stand-in for Google Play services' composite API client state (SDK not served): only the members this project calls.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A client built from two connections. ownResult is the result of the connection reporting here,
 * otherResult that of the other one; combined is set once both have answered.
 */
public class CompositeApiClient {
    /** Told when a suspended connection is suspended again (cause, lost flag). */
    public interface SuspendCallback {
        void onConnectionSuspended(int cause, boolean lost);
    }

    /** Told when a running connection is first suspended. */
    public interface SuspendListener {
        void onConnectionSuspended(int cause);
    }

    public final Lock lock = new ReentrantLock();
    public ConnectionResult ownResult;
    public ConnectionResult otherResult;
    public boolean suspended;
    public final SuspendCallback suspendCallback;
    public final SuspendListener suspendListener;
    public ConnectionResult combined;

    public CompositeApiClient(SuspendCallback suspendCallback, SuspendListener suspendListener) {
        this.suspendCallback = suspendCallback;
        this.suspendListener = suspendListener;
    }

    /** Once both results are known, the combined one is the first failure, else success. */
    public static void combineResults(CompositeApiClient client) {
        if (client.ownResult != null && client.otherResult != null) {
            client.combined = client.ownResult.isSuccess() ? client.otherResult : client.ownResult;
        }
    }
}
