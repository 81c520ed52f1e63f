// Stand-in for Google Play services' base service client (not served): the members this project
// calls or overrides. Play services are not on this device, so the client never connects and
// getConnectedService() reports a dead service.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public abstract class BaseGmsClient {
    public final Context context;
    public final int serviceId;

    /**
     * Looper and callbacks are dropped; the real client reports through them.
     */
    public BaseGmsClient(Context context, Looper looper, int serviceId, BaseConnectionCallbacks connectionCallbacks, BaseOnConnectionFailedListener failedListener) {
        this.context = context;
        this.serviceId = serviceId;
    }

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public Object getConnectedService() throws DeadObjectException {
        throw new DeadObjectException();
    }

    /** Its two callback types, which this project passes on. */
    public interface BaseConnectionCallbacks {
    }

    public interface BaseOnConnectionFailedListener {
    }
}
