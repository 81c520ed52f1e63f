package com.google.android.gms.internal.ads;

// Stand-in for an Ads SDK video-view listener type (SDK not served): type only.
public interface q1_2 {
}
