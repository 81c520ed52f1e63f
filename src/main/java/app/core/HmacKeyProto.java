/*
 * HMAC subtype of KeyProto, whose newBuilder wraps a fresh instance in a ProtoBuilder.
 */
package app.core;

/** An HMAC key. */
public final class HmacKeyProto extends KeyProto {
    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new HmacKeyProto());
    }
}
