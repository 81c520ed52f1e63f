// Stand-in for measurement's event (SDK not served): name, parameters, origin, time in ms.
package com.google.android.gms.measurement.internal;

public final class zzat {
    public final String q;
    public final zzar r;
    public final String s;
    public final long t;

    public zzat(String name, zzar params, String origin, long timeMillis) {
        this.q = name;
        this.r = params;
        this.s = origin;
        this.t = timeMillis;
    }

    @Override
    public String toString() {
        return "origin=" + s + ",name=" + q + ",params=" + (r == null ? null : r.q);
    }
}
