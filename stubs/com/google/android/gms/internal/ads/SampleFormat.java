// Stand-in for the Ads SDK's media format (SDK not served): v is the sample MIME type.
package com.google.android.gms.internal.ads;

public class SampleFormat {
    public final String v;

    public SampleFormat(String mimeType) { this.v = mimeType; }
}
