// Stand-in for Google Play services' composite API client state (SDK not served): only the members this project calls.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A client built from two connections. z is the result of the connection reporting here, y that
 * of the other one; combined is set once both have answered.
 */
public class p_2 {
    /** Told when a suspended connection is suspended again (cause, lost flag). */
    public interface SuspendCallback {
        void h(int cause, boolean lost);
    }

    /** Told when a running connection is first suspended. */
    public interface SuspendListener {
        void c0(int cause);
    }

    public final Lock B = new ReentrantLock();
    public ConnectionResult z;
    public ConnectionResult y;
    public boolean A;
    public final SuspendCallback r;
    public final SuspendListener s;
    public ConnectionResult combined;

    public p_2(SuspendCallback r, SuspendListener s) {
        this.r = r;
        this.s = s;
    }

    /** Once both results are known, the combined one is the first failure, else success. */
    public static void i(p_2 client) {
        if (client.z != null && client.y != null) {
            client.combined = client.z.isSuccess() ? client.y : client.z;
        }
    }
}
