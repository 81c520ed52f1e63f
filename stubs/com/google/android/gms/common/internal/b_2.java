// Stand-in for Google Play services' obfuscated base client (not served): only its two callback
// types, which this project passes on.
package com.google.android.gms.common.internal;

public class b_2 {
    public interface a_2 {
    }

    public interface b_3 {
    }
}
