// Stand-in for an Ads SDK ad request (SDK not served): q is its context, r.q its ad unit id.
package com.google.android.gms.internal.ads;

public class AdUnitRequest {
    public Object q;
    public final Info r = new Info();

    public static class Info {
        public String q;
    }
}
