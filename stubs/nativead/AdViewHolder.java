// Stand-in for Google Mobile Ads' native ad view (SDK not served): only the members this project calls.
package nativead;

import ads.NativeAdDelegate;

public class AdViewHolder {
    public NativeAdDelegate delegate;
}
