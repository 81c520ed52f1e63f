// Stand-in for the Ads SDK's zzbdp ad size parcel (not served): only the fields this project reads,
// among them its width and height.
package com.google.android.gms.internal.ads;

public class AdSizeParcel {
    public boolean t;
    public boolean x;
    public boolean y;
    public int width;
    public int height;
}
