// Stand-in for GMS's Preconditions (SDK not served): checkNotEmpty() rejects a null or empty string.
package com.google.android.gms.common.internal;

public final class Preconditions {
    private Preconditions() {}

    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }
}
