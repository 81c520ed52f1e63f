/*
 * Immutable AES-EAX key format holding the key size in bytes, with the IV size kept inside
 * AesEaxParams. parseFrom reads Tink's protobuf AesEaxKeyFormat and copies both numbers across,
 * and getKeyValue returns the key size.
 */
package app.core;

import com.google.crypto.tink.proto.AesEaxKeyFormat;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/** The format of an AES-EAX key: key size in bytes and parameters. */
public final class AesEaxKey implements Primitive {
    public final int keySize;
    public final AesEaxParams params;

    public AesEaxKey(int keySize, AesEaxParams params) {
        this.keySize = keySize;
        this.params = params;
    }

    public int getKeyValue() {
        return keySize;
    }

    public AesEaxParams getParams() {
        return params;
    }

    /** Reads Tink's serialized AesEaxKeyFormat; bad bytes give IllegalArgumentException. */
    public static AesEaxKey parseFrom(ByteString bytes, ExtensionRegistryLite registry) {
        try {
            AesEaxKeyFormat format = AesEaxKeyFormat.parseFrom(bytes, registry);
            return new AesEaxKey(format.getKeySize(), new AesEaxParams(format.getParams().getIvSize()));
        } catch (InvalidProtocolBufferException e) {
            // Parse errors become unchecked, so callers do not declare the protobuf exception;
            // truncated or malformed bytes surface as IllegalArgumentException with the parse
            // error as cause.
            throw new IllegalArgumentException(e);
        }
    }
}
