/*
 * Client for a Google Play services bound service. It passes 116 and the connection callbacks to
 * BaseGmsClient. It names the service through a fixed descriptor and a start action.
 * createServiceInterface turns the binder it receives into a GassService, which getService later
 * returns by casting the connected service.
 */
package app.core;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class GassServiceClient
extends com.google.android.gms.common.internal.BaseGmsClient {
    public final int version;

    public GassServiceClient(Context context, Looper looper, com.google.android.gms.common.internal.BaseGmsClient.BaseConnectionCallbacks connectionCallbacks, com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener failedListener, int i) {
        super(context, looper, 116, connectionCallbacks, failedListener);
        this.version = i;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.gass.internal.IGassService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.gass.START";
    }

    public final GassService getService() throws DeadObjectException {
        return (GassService)this.getConnectedService();
    }

    @Override
    public final int getMinApkVersion() {
        // The minimum APK version is the int passed to the constructor, not a constant.
        return this.version;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields a null interface.
        if (iBinder == null) {
            return null;
        }
        // When the binder lives in the same process, the local GassService is returned as is;
        // otherwise a new GassService wraps the remote binder.
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");
        if (iInterface instanceof GassService) {
            return (GassService)iInterface;
        }
        return new GassService(iBinder);
    }
}
