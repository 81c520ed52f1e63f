/*
 * Receives an int event code; delivering it can throw RemoteException.
 */
package app.core;

import android.os.RemoteException;

public interface RemoteEventListener {
    void onEvent(int event) throws RemoteException;
}
