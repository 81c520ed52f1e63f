package app.core;

/** An instance picks the ChaCha20-Poly1305 {@link KeyTypeManager}. */
public final class ChaCha20Poly1305Formats {
}
