// Stand-in for GMS's Preconditions (SDK not served): f() rejects a null or empty string.
package com.google.android.gms.common.internal;

public final class f_2 {
    private f_2() {}

    public static String f(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
