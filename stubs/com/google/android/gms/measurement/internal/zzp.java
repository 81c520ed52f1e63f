// Stand-in for measurement's app metadata (SDK not served): q is the app id, r the GMP app id.
package com.google.android.gms.measurement.internal;

public final class zzp {
    public final String q;
    public final String r;

    public zzp(String appId, String gmpAppId) {
        this.q = appId;
        this.r = gmpAppId;
    }
}
