// Stand-in for an obfuscated Ads SDK class (not served) that app.core.PrimitiveFactory takes as a keyset: type only.
package com.google.android.gms.internal.ads;

public class d1_2 {
}
