package app.core;

import com.google.android.gms.internal.ads.SampleFormat;

/** The formats of one track group. */
public class AdAdapterArray {
    public final SampleFormat[] formats;

    /**
     * Keeps the caller's array, not a copy, so later changes show here.
     */
    public AdAdapterArray(SampleFormat[] formats) { this.formats = formats; }
}
