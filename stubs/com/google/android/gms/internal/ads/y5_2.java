// Stand-in for an obfuscated Ads SDK class (not served): type only.
package com.google.android.gms.internal.ads;

public class y5_2 {
}
