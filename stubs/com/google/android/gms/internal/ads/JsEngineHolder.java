// Stand-in for the Ads SDK's JS engine holder (SDK not served): a is its lock, f the current
// engine, g the count of pending loads.
package com.google.android.gms.internal.ads;

import ads.JsEngine;

public class JsEngineHolder {
    public final Object a = new Object();
    public JsEngine f;
    public int g;
}
