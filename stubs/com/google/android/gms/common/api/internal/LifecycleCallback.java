// Stand-in for GMS's LifecycleCallback (SDK not served): d, f and g are its onCreate, onStart
// and onStop, left to subclasses.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

public class LifecycleCallback {
    public void d(Bundle savedState) {
    }

    public void f() {
    }

    public void g() {
    }
}
