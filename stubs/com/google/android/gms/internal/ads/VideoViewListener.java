// Stand-in for an Ads SDK video-view listener type (SDK not served): type only.
package com.google.android.gms.internal.ads;

public interface VideoViewListener {
}
