// Stand-in for GMS's LifecycleCallback (SDK not served): onCreate, onStart and onStop are left to
// subclasses.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {
    public void onCreate(Bundle savedState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
