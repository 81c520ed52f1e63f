/*
 * AES-GCM-SIV subtype of KeyProto, whose newBuilder wraps a fresh instance in a ProtoBuilder.
 */
package app.core;

/** An AES-GCM-SIV key. */
public final class AesGcmSivKeyProto extends KeyProto {
    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new AesGcmSivKeyProto());
    }
}
