package com.google.android.gms.common.util;

// Stand-in for GMS's Clock (SDK not served): only the member this project calls.
public interface Clock {
    long currentTimeMillis();
}
