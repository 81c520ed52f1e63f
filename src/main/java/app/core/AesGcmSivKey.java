package app.core;

import com.google.crypto.tink.proto.AesGcmSivKeyFormat;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/** The format of an AES-GCM-SIV key: key size in bytes. */
public final class AesGcmSivKey implements Primitive {
    public final int keySize;

    public AesGcmSivKey(int keySize) {
        this.keySize = keySize;
    }

    /**
     * Gives the key size in bytes; this object holds no key bytes.
     */
    public int getKeyValue() {
        return keySize;
    }

    /** Reads Tink's serialized AesGcmSivKeyFormat; bad bytes give IllegalArgumentException. */
    public static AesGcmSivKey parseFrom(ByteString bytes, ExtensionRegistryLite registry) {
        try {
            // Only the key size is read and it is not checked here; malformed bytes throw and are
            // rethrown unchecked below.
            return new AesGcmSivKey(AesGcmSivKeyFormat.parseFrom(bytes, registry).getKeySize());
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
