// Stand-in for the Ads SDK's bundled ExoPlayer analytics collector (obfuscated, not served): only the
// members this project uses, the media period queue s, the last event time per event t, the
// listeners u and w(), which makes the event time for a media period, and the player v.
package com.google.android.gms.internal.ads;

import android.util.SparseArray;

import app.core.Action;
import app.core.AdItem;
import app.core.AdSettings;
import app.core.Command;
import app.core.ListenerSet;
import app.tracking.AdRequestHelper;

public class AnalyticsCollector {
    public final AdRequestHelper s = new AdRequestHelper();
    public final SparseArray<Action> t = new SparseArray<>();
    public final ListenerSet<Command.Listener> u;
    public AdSettings v;

    public AnalyticsCollector(ListenerSet<Command.Listener> listeners) {
        this.u = listeners;
    }

    public Action w(AdItem item) {
        return new Action(item);
    }
}
