package app.core;

/** A primitive made by {@link PrimitiveFactory}. */
public interface CryptoPrimitive {
}
