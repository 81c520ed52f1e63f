// Stand-in for an Ads SDK dispatcher (SDK not served): i0() is the static access to its dispatch
// step, left to subclasses.
package com.google.android.gms.internal.ads;

public class y1_2 {
    public static void i0(y1_2 dispatcher) {
        dispatcher.j0();
    }

    protected void j0() {
    }
}
