package com.google.android.gms.internal.ads;

// Stand-in for an Ads SDK holder (SDK not served): as extractor holder, s is the extractor and t
// its output; elsewhere it is used as a type only.
public class d1_2 {
    public Object s;
    public Object t;
}
