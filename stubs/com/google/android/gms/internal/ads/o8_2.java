// Stand-in for the hash type enum in the Ads SDK's bundled Tink (obfuscated, not served): only the
// constants this project uses.
package com.google.android.gms.internal.ads;

public enum o8_2 { SHA256, SHA512 }
