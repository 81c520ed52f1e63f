// Stand-in for Google measurement's runtime (SDK not served): only the members this project calls.
package com.google.android.gms.measurement.internal;

/** The measurement runtime; this client has none, so reaching it fails. */
public class d_2 {
    public static void h() {
        throw new IllegalStateException("Measurement runtime is not available in this client");
    }
}
