package app.core;

/** A key format handled by a {@link KeyManagerBase}. */
public interface Primitive {
}
