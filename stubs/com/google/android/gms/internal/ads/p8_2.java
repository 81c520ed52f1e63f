package com.google.android.gms.internal.ads;

// Stand-in for the Ads SDK's shaded Tink KeyMaterialType (SDK not served).
public enum p8_2 {
    UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE
}
