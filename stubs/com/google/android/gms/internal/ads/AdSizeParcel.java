// Stand-in for the Ads SDK's AdSizeParcel ad size parcel (not served): only the fields this project reads.
package com.google.android.gms.internal.ads;

public class AdSizeParcel {
    public boolean t;
    public boolean x;
    public boolean y;
    public int s;
    public int v;
}
