/*
 * Base for converters that turn a KeyT key into a PrimitiveT; primitiveClass keeps the produced
 * type given at construction.
 */
package app.core;

import java.security.GeneralSecurityException;

public abstract class KeyPrimitive<PrimitiveT, KeyT> {
    public KeyPrimitive(Class<PrimitiveT> primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    public abstract PrimitiveT getPrimitive(KeyT key) throws GeneralSecurityException;

    public final Class<PrimitiveT> primitiveClass;
}
