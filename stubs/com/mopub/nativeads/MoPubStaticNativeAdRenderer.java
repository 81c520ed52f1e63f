// Stand-in for MoPub's MoPubStaticNativeAdRenderer (SDK not served): only the members this project
// calls. Renders nothing.
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    public final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
