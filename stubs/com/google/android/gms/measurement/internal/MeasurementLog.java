// Stand-in for measurement's log helper (SDK not served): safeAppId() wraps an app id for safe logging.
package com.google.android.gms.measurement.internal;

public final class MeasurementLog {
    private MeasurementLog() {}

    public static Object safeAppId(String appId) {
        return appId == null ? null : "[" + appId + "]";
    }
}
