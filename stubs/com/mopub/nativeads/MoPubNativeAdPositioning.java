// Stand-in for MoPub's MoPubNativeAdPositioning (SDK not served): only the members this project
// calls.
package com.mopub.nativeads;

public final class MoPubNativeAdPositioning {

    private MoPubNativeAdPositioning() {
    }

    /** Ad positions chosen by the ad server. */
    public static class MoPubServerPositioning {
    }
}
