/*
 * Callbacks of a mediation load: one for success, and three for failure (with error info, with
 * code and message, with a bare code). Each of them may throw RemoteException.
 */
package ads;

import android.os.RemoteException;

import errors.AdFailure;

/** Remote listener of a mediation load. */
public interface MediationListener {
    void onAdLoaded() throws RemoteException;

    void onAdFailedWithError(AdFailure.ErrorInfo info) throws RemoteException;

    void onAdFailedWithMessage(int code, String message) throws RemoteException;

    void onAdFailedToLoad(int code) throws RemoteException;
}
