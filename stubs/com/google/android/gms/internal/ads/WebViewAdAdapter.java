// Stand-in for the Ads SDK's web-view ad adapter (SDK not served): q is its web view, whose K()
// gives its overlay, if any; z0() detaches the page, left to subclasses.
package com.google.android.gms.internal.ads;

import overlay.OverlayController;

public class WebViewAdAdapter {
    public static int R;
    public AdWebView q;

    public static class AdWebView {
        public OverlayController overlay;

        public OverlayController K() { return overlay; }

        public void z0() {
        }
    }
}
