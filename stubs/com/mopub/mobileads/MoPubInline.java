// Stand-in for MoPub's MoPubInline banner adapter (SDK not served): only the members this project
// calls. It loads no ads; the listener is whatever the caller attaches.
package com.mopub.mobileads;

public class MoPubInline {

    public static final String ADAPTER_NAME = "MoPubInline";

    public AdLifecycleListener.InteractionListener mInteractionListener;
}
