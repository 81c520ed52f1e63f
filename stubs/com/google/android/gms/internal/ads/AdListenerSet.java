// Stand-in for the Ads SDK's listener set (SDK not served): forEachListener() calls back every listener.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

import app.core.AdCallback;

public class AdListenerSet {
    public final List<Object> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void forEachListener(AdCallback callback) {
        for (Object listener : listeners) {
            callback.call(listener);
        }
    }
}
