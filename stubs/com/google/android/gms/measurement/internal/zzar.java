// Stand-in for measurement's event parameters (SDK not served): q holds them, x() copies them.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzar {
    public final Bundle q;

    public zzar(Bundle params) { this.q = params; }

    public Bundle x() { return new Bundle(q); }
}
