// Stand-in for the Ads SDK's zzc overlay info parcel (not served): type only.
package com.google.android.gms.ads.internal.overlay;

public class zzc {
}
