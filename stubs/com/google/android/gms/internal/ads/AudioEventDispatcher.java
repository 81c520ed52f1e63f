// Stand-in for an obfuscated Ads SDK class that R8 placed in androidx.appcompat.widget (not served):
// the dispatcher of audio events, the holder of an event listener.
package com.google.android.gms.internal.ads;

public class AudioEventDispatcher {
    public final Object listener;

    public AudioEventDispatcher(Object listener) {
        this.listener = listener;
    }
}
