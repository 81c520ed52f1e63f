// Stand-in for measurement's log helper (SDK not served): t() wraps an app id for safe logging.
package com.google.android.gms.measurement.internal;

public final class b_2 {
    private b_2() {}

    public static Object t(String appId) {
        return appId == null ? null : "[" + appId + "]";
    }
}
