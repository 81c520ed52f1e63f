package com.google.android.gms.internal.ads;

// Stand-in for an Ads SDK event listener set (SDK not served).
public class k2_2 extends m2_2 {
}
