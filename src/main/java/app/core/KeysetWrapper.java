package app.core;

import com.google.android.gms.internal.ads.d1_2;

/** The primitive over a whole keyset. */
public final class KeysetWrapper implements CryptoPrimitive {
    /**
     * Keeps the given keyset reference as is; nothing here copies or checks it.
     */
    public final d1_2 keyset;

    public KeysetWrapper(d1_2 keyset) {
        this.keyset = keyset;
    }
}
