// Stand-in for Google Mobile Ads' ad overlay (SDK not served): only the members this project calls.
package overlay;

import com.google.android.gms.internal.ads.v1_2;

public class OverlayController {
    public v1_2 listener;
}
