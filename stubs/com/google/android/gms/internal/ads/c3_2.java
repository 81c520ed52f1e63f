// Stand-in for an obfuscated Ads SDK class (not served): only its no-argument constructor is used.
package com.google.android.gms.internal.ads;

public class c3_2 {
}
