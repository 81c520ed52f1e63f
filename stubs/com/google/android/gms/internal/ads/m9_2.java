package com.google.android.gms.internal.ads;

import app.core.AdSettings;
import app.tracking.AdRequestHelper;

// Stand-in for the Ads SDK's shaded ExoPlayer AnalyticsCollector (SDK not served): s tracks the
// media period queue, v is the player.
public class m9_2 {
    public final AdRequestHelper s = new AdRequestHelper();
    public AdSettings v;
}
