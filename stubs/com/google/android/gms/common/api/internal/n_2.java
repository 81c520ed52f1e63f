// Stand-in for a GMS API callback (SDK not served): a() is its step, left to subclasses.
package com.google.android.gms.common.api.internal;

public class n_2 {
    public void a() {
    }
}
