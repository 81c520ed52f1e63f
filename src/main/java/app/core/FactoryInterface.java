package app.core;

import com.google.android.gms.internal.ads.d1_2;

/** Makes a primitive from a keyset. */
public interface FactoryInterface {
    Object createPrimitive(d1_2 keyset);

    /**
     * Both class getters are tied to the CryptoPrimitive type.
     */
    Class<CryptoPrimitive> getPrimitiveClass();

    Class<CryptoPrimitive> getKeyClass();
}
