/*
 * Each newBuilder call wraps a newly constructed key in its own ProtoBuilder.
 */
package app.core;

/** An XChaCha20-Poly1305 key. */
public final class XChaCha20Poly1305KeyProto extends KeyProto {
    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new XChaCha20Poly1305KeyProto());
    }
}
