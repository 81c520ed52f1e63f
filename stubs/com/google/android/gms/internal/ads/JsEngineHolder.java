// Stand-in for the Ads SDK's JS engine holder (SDK not served): its lock, the current engine and
// the count of pending loads.
package com.google.android.gms.internal.ads;

import ads.JsEngine;

public class JsEngineHolder {
    public final Object lock = new Object();
    public JsEngine engine;
    public int pendingLoads;
}
