// Stand-in for measurement's app metadata (SDK not served): the app id and the GMP app id.
package com.google.android.gms.measurement.internal;

public final class zzp {
    public final String appId;
    public final String gmpAppId;

    public zzp(String appId, String gmpAppId) {
        this.appId = appId;
        this.gmpAppId = gmpAppId;
    }
}
