// Stand-in for the Ads SDK's shaded ExoPlayer Format (SDK not served): type only.
package com.google.android.gms.internal.ads;

public class InputFormat {
}
