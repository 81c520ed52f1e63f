// Stand-in for MoPub's AdLifecycleListener (SDK not served): only the members this project calls.
package com.mopub.mobileads;

public interface AdLifecycleListener {

    interface InteractionListener {
        void onAdFailed(MoPubErrorCode errorCode);
    }
}
