/*
 * Immutable HMAC key format: the key size in bytes plus HmacParams, which holds the hash type and
 * the tag size. parseFrom reads Tink's protobuf HmacKeyFormat and copies those three values.
 * HmacFormats.validateParams can then check that the tag size is between 10 bytes and the hash's
 * size.
 */
package app.core;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacKeyFormat;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/** The format of an HMAC key: key size in bytes and parameters. */
public final class HmacKey implements Primitive {
    public final int keySize;
    public final HmacParams params;

    public HmacKey(int keySize, HmacParams params) {
        this.keySize = keySize;
        this.params = params;
    }

    public int getKeySize() {
        return keySize;
    }

    public HmacParams getParams() {
        return params;
    }

    /**
     * Reads Tink's serialized HmacKeyFormat; bad bytes give IllegalArgumentException.
     */
    public static HmacKey parseFrom(ByteString bytes, ExtensionRegistryLite registry) {
        try {
            HmacKeyFormat format = HmacKeyFormat.parseFrom(bytes, registry);
            HashType hash = format.getParams().getHash();
            // HmacParams takes the hash first and the tag size second, which is the reverse of the
            // protobuf getter order used here.
            return new HmacKey(format.getKeySize(), new HmacParams(hash, format.getParams().getTagSize()));
        } catch (InvalidProtocolBufferException e) {
            // Malformed input surfaces as an unchecked IllegalArgumentException with the protobuf
            // error as its cause, so callers do not declare the checked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
