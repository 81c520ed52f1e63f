/*
 * Declares a single action that can fail with a RemoteException when executed.
 */
package app.core;

import android.os.RemoteException;

public interface RemoteCall {
    void execute() throws RemoteException;
}
