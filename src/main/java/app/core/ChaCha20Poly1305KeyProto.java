/*
 * ChaCha20-Poly1305 subtype of KeyProto, whose newBuilder wraps a fresh instance in a
 * ProtoBuilder.
 */
package app.core;

/** An ChaCha20-Poly1305 key. */
public final class ChaCha20Poly1305KeyProto extends KeyProto {
    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new ChaCha20Poly1305KeyProto());
    }
}
