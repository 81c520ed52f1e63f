// Stand-in for an obfuscated Ads SDK class (not served): only the field this project uses, the
// last JSON published (lastPublishedJson).
package com.google.android.gms.internal.ads;

public class s2_2 {
    public Object lastPublishedJson;
}
