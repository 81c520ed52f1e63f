// Stand-in for the Google Mobile Ads overlay listener (SDK not served): only the members this project calls.
// It is also the ad's web view that ActionHandler sends page events (sendEvent) and configurations (loadConfig) to.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

import ads.JsEventSink;
import ads.ResponseInfo;
import app.core.AdConfig;

/** Listener told when an ad overlay's state changes. */
public interface AdOverlayListener extends JsEventSink {
    void onOverlayStateChanged();

    /** Loads a configuration into the page; the stand-in has no page. */
    default void loadConfig(AdConfig config, ResponseInfo info) {
    }

    /** Sends an event to the page; the stand-in has no page. */
    @Override
    default void sendEvent(String event, JSONObject data) {
    }
}
