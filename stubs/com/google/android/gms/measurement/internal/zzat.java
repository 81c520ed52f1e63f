// Stand-in for measurement's event (SDK not served): name, parameters, origin, time in ms.
package com.google.android.gms.measurement.internal;

public final class zzat {
    public final String name;
    public final zzar params;
    public final String origin;
    public final long timeMillis;

    public zzat(String name, zzar params, String origin, long timeMillis) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timeMillis = timeMillis;
    }

    @Override
    public String toString() {
        return "origin=" + origin + ",name=" + name + ",params=" + (params == null ? null : params.bundle);
    }
}
