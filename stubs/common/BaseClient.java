// Stand-in for Google Play services' base service client (not served): the members this project
// calls or overrides. Play services are not on this device, so the client never connects and
// getConnectedService() reports a dead service.
package common;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.b_2;

public abstract class BaseClient {
    public final Context context;
    public final int serviceId;

    public BaseClient(Context context, Looper looper, int serviceId, b_2.a_2 connectionCallbacks, b_2.b_3 failedListener) {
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
}
