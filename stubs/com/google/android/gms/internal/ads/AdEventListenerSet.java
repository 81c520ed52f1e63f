// Stand-in for an Ads SDK event listener set (SDK not served).
package com.google.android.gms.internal.ads;

public class AdEventListenerSet extends AdListenerSet {
}
