// Stand-in for the Ads SDK's bundled ExoPlayer analytics collector (obfuscated, not served): only the
// members this project uses, the media period queue tracker, the last event time per event, the
// listeners and eventTime(), which makes the event time for a media period, and the player.
package com.google.android.gms.internal.ads;

import android.util.SparseArray;

import app.core.Action;
import app.core.AdItem;
import app.core.AdSettings;
import app.core.Command;
import app.core.ListenerSet;
import app.tracking.AdRequestHelper;

public class AnalyticsCollector {
    public final AdRequestHelper queueTracker = new AdRequestHelper();
    public final SparseArray<Action> eventTimes = new SparseArray<>();
    public final ListenerSet<Command.Listener> listeners;
    public AdSettings player;

    public AnalyticsCollector(ListenerSet<Command.Listener> listeners) {
        this.listeners = listeners;
    }

    public Action eventTime(AdItem item) {
        return new Action(item);
    }
}
