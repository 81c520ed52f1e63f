package app.core;

/** An instance picks the XChaCha20-Poly1305 {@link KeyTypeManager}. */
public final class XChaCha20Poly1305Formats {
}
