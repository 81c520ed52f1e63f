package com.google.android.gms.internal.ads;

// Stand-in for the Ads SDK's media format (SDK not served): v is the sample MIME type.
public class zzank {
    public final String v;

    public zzank(String mimeType) { this.v = mimeType; }
}
