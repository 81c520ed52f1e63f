/*
 * Callback given a result list on completion, which may throw RemoteException.
 */
package app.core;

import android.os.RemoteException;

import java.util.List;

public interface CompletionListener {
    void onComplete(List<?> results) throws RemoteException;
}
