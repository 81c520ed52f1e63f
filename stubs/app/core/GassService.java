// Stand-in for the Ads SDK's GASS service proxy (not served): wraps the service binder.
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public class GassService implements IInterface {
    private final IBinder binder;

    public GassService(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
