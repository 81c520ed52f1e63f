// Stand-in for an obfuscated Ads SDK base class (not served): only its constructor is used.
package com.google.android.gms.internal.ads;

public class p5_2 {
    public final y5_2 source;

    public p5_2(y5_2 source) {
        this.source = source;
    }
}
