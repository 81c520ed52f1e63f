package com.google.android.gms.internal.ads;

// Stand-in for the Ads SDK's web-view ad adapter (SDK not served): q is its web view.
public class w1_2 {
    public static int R;
    public v1_2 q;
}
