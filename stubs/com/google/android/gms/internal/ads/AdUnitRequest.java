// Stand-in for an Ads SDK ad request (SDK not served): its context and, in info, its ad unit id.
package com.google.android.gms.internal.ads;

public class AdUnitRequest {
    public Object context;
    public final Info info = new Info();

    public static class Info {
        public String adUnitId;
    }
}
