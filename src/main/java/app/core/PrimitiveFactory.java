/*
 * A factory that wraps a d1_2 keyset in a new KeysetWrapper on each call and reports
 * CryptoPrimitive as both its primitive class and its key class.
 */
package app.core;

import java.util.logging.Logger;

public final class PrimitiveFactory implements FactoryInterface {
    static {
        Logger.getLogger(PrimitiveFactory.class.getName());
    }

    @Override
    public final Object createPrimitive(final com.google.android.gms.internal.ads.d1_2 keyset) {
      return new KeysetWrapper(keyset);
    }

    @Override
    public final Class<CryptoPrimitive> getPrimitiveClass() {
      return CryptoPrimitive.class;
    }

    @Override
    public final Class<CryptoPrimitive> getKeyClass() {
      return CryptoPrimitive.class;
    }
  }
