package app.core;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.ExtractorMediaPeriod;

import wrap.ValueWrapper;

/** Told of a loaded ad, and of a media period asking to continue loading. */
public interface AdLoadListener {
    /**
     * Declares RemoteException, so every caller has to catch or declare it.
     */
    void notifyAdLoad(Object result, ValueWrapper<?> context) throws RemoteException;

    void onLoadRequested(ExtractorMediaPeriod period);
}
