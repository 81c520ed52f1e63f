package com.google.android.gms.internal.ads;

import org.json.JSONObject;

import ads.JsEventSink;
import ads.ResponseInfo;
import app.core.AdConfig;
import overlay.OverlayController;

// Stand-in for the Ads SDK's ad web view (SDK not served): K() gives its overlay, if any; C()
// sends an event to the page, O0() loads a configuration, z0() detaches it: those are left to
// subclasses.
public class v1_2 implements JsEventSink {
    public OverlayController overlay;

    public OverlayController K() { return overlay; }

    public void z0() {
    }

    @Override
    public void C(String event, JSONObject data) {
    }

    public void O0(AdConfig config, ResponseInfo info) {
    }
}
