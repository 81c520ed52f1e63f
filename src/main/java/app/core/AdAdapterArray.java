package app.core;

import com.google.android.gms.internal.ads.zzank;

/** The formats of one track group. */
public class AdAdapterArray {
    public final zzank[] formats;

    public AdAdapterArray(zzank[] formats) { this.formats = formats; }
}
