// Stand-in for the Ads SDK's shaded Tink KeyMaterialType (SDK not served).
package com.google.android.gms.internal.ads;

public enum p8_2 {
    UNKNOWN_KEYMATERIAL, SYMMETRIC, ASYMMETRIC_PRIVATE, ASYMMETRIC_PUBLIC, REMOTE
}
