package app.core;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.b_2;

import wrap.ValueWrapper;

/** Told of a loaded ad, and of a media period asking to continue loading. */
public interface AdLoadListener {
    void notifyAdLoad(Object result, ValueWrapper<?> context) throws RemoteException;

    void onLoadRequested(b_2 period);
}
