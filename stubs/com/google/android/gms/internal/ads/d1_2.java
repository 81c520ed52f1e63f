// Stand-in for an obfuscated Ads SDK class (not served) that app.core.PrimitiveFactory takes as a keyset: type only.
// AdExecutorTask uses it as the extractor holder of a media period: s is the extractor, t its output.
package com.google.android.gms.internal.ads;

public class d1_2 {
    public Object s;
    public Object t;
}
