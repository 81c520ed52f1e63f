// Stand-in for the Ads SDK's web-view ad adapter (SDK not served): webView is its web view, whose
// getOverlay() gives its overlay, if any; z0() detaches the page, left to subclasses.
package com.google.android.gms.internal.ads;

import overlay.OverlayController;

public class WebViewAdAdapter {
    public static int R;
    public AdWebView webView;

    public static class AdWebView {
        public OverlayController overlay;

        public OverlayController getOverlay() { return overlay; }

        public void z0() {
        }
    }
}
