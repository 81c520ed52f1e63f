// Stand-in for measurement's event parameters (SDK not served): bundle holds them, copyBundle() copies them.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzar {
    public final Bundle bundle;

    public zzar(Bundle params) { this.bundle = params; }

    public Bundle copyBundle() { return new Bundle(bundle); }
}
