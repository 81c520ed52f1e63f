/*
 * Remote callback of a bidding render. It reports the loaded view in a ValueWrapper, or a failure
 * as a message or as error info.
 */
package ads;

import android.os.RemoteException;

import errors.AdFailure;
import wrap.ValueWrapper;

/** Remote callback of a real-time-bidding render. */
public interface RtbCallback {
    void reportAdLoaded(ValueWrapper<?> view) throws RemoteException;

    void reportFailure(String message) throws RemoteException;

    void reportError(AdFailure.ErrorInfo info) throws RemoteException;
}
