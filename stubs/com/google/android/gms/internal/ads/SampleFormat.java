// Stand-in for the Ads SDK's media format (SDK not served): sampleMimeType is the sample MIME type.
package com.google.android.gms.internal.ads;

public class SampleFormat {
    public final String sampleMimeType;

    public SampleFormat(String mimeType) { this.sampleMimeType = mimeType; }
}
