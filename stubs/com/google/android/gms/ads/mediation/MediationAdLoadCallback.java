// Stand-in for GMA's MediationAdLoadCallback (SDK not served): success gives the ad, failure the
// error.
package com.google.android.gms.ads.mediation;

import errors.AdFailure;

public interface MediationAdLoadCallback {
    Object apply(Object ad);

    void onLoadFailed(AdFailure error);
}
