// Stand-in for an Ads SDK ad request (SDK not served): d holds its completion tracker (s) and
// error receiver (t).
package com.google.android.gms.internal.ads;

public class AdLoadRequest {
    public final Delegates d = new Delegates();

    public static class Delegates {
        public Object s;
        public Object t;
    }
}
