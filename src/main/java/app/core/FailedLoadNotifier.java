package app.core;

import android.os.RemoteException;

/** Holds the remote listener told about failed loads. */
public class FailedLoadNotifier {
    public Listener listener;

    public interface Listener {
        /**
         * A remote call that may throw RemoteException, which callers must handle.
         */
        void onAdFailedToLoad(int errorCode) throws RemoteException;
    }
}
