// Stand-in for an obfuscated Ads SDK class that R8 placed in this package (not served): the holder
// of an event listener (s).
package com.google.android.gms.internal.ads;

public class AudioEventDispatcher {
    public final Object s;

    public AudioEventDispatcher(Object listener) {
        this.s = listener;
    }
}
