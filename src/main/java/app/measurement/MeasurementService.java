/*
 * Remote calls that fetch an app instance id and send default event parameters; either may throw
 * RemoteException.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzp;

/** The remote measurement service. */
public interface MeasurementService {
    String getAppInstanceId(zzp app) throws RemoteException;

    void sendDefaultEventParameters(Bundle params, zzp app) throws RemoteException;
}
