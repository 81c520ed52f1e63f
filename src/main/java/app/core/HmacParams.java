package app.core;

import com.google.android.gms.internal.ads.o8_2;

/** Parameters of an HMAC key: the hash and the tag size in bytes. */
public final class HmacParams {
    public final o8_2 hash;
    public final int tagSize;

    public HmacParams(o8_2 hash, int tagSize) {
        this.hash = hash;
        this.tagSize = tagSize;
    }
}
