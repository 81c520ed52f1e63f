// Stand-in for the Ads SDK's app foreground tracker (SDK not served): s is its lock, t "in
// foreground", u "went to background", v the listeners.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

import app.core.AdSignalListener;

public class AppForegroundTracker {
    public final Object s = new Object();
    public boolean t;
    public boolean u;
    public final List<AdSignalListener> v = new ArrayList<>();
}
