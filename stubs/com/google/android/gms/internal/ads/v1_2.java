// Stand-in for the Google Mobile Ads overlay listener (SDK not served): only the members this project calls.
package com.google.android.gms.internal.ads;

/** Listener told when an ad overlay's state changes. */
public interface v1_2 {
    void N();
}
