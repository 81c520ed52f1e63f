package com.google.android.gms.internal.ads;

// Stand-in for the Ads SDK's shaded ExoPlayer Format (SDK not served): type only.
public class zzkc {
}
