// Stand-in for cloud messaging's IMessengerCompat proxy (SDK not served): keeps the binder.
package com.google.android.gms.cloudmessaging;

import android.os.IBinder;

public class zza {
    public final IBinder binder;

    public zza(IBinder binder) { this.binder = binder; }
}
