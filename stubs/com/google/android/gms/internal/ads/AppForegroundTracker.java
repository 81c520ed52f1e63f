// Stand-in for the Ads SDK's app foreground tracker (SDK not served): its lock, whether the app is
// in the foreground, whether it went to the background, and the listeners.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

import app.core.AdSignalListener;

public class AppForegroundTracker {
    public final Object lock = new Object();
    public boolean inForeground;
    public boolean wentToBackground;
    public final List<AdSignalListener> listeners = new ArrayList<>();
}
