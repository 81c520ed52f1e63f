package com.google.android.gms.cloudmessaging;

import android.os.IBinder;

// Stand-in for cloud messaging's IMessengerCompat proxy (SDK not served): keeps the binder.
public class zza {
    public final IBinder binder;

    public zza(IBinder binder) { this.binder = binder; }
}
