/*
 * AES-EAX subtype of KeyProto, whose newBuilder wraps a fresh instance in a ProtoBuilder.
 */
package app.core;

/** An AES-EAX key. */
public final class AesEaxKeyProto extends KeyProto {
    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new AesEaxKeyProto());
    }
}
