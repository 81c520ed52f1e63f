// Stand-in for the Google Mobile Ads overlay listener (SDK not served): only the members this project calls.
// It is also the ad's web view that ActionHandler sends page events (C) and configurations (O0) to.
package com.google.android.gms.internal.ads;

import ads.JsEventSink;
import ads.ResponseInfo;
import app.core.AdConfig;

/** Listener told when an ad overlay's state changes. */
public interface v1_2 extends JsEventSink {
    void N();

    void O0(AdConfig config, ResponseInfo info);
}
