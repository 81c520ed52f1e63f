// Stand-in for GMS's Clock (SDK not served): only the member this project calls.
package com.google.android.gms.common.util;

public interface Clock {
    long currentTimeMillis();
}
