package app.core;

import com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/** The format of a ChaCha20-Poly1305 key, which has no fields. */
public final class ChaCha20Poly1305Key implements Primitive {
    /** Reads Tink's serialized ChaCha20Poly1305KeyFormat; bad bytes give IllegalArgumentException. */
    public static ChaCha20Poly1305Key parseFrom(ByteString bytes, ExtensionRegistryLite registry) {
        try {
            // Parsed only to check the bytes, since the format has no fields to keep.
            ChaCha20Poly1305KeyFormat.parseFrom(bytes, registry);
            return new ChaCha20Poly1305Key();
        } catch (InvalidProtocolBufferException e) {
            // A malformed format turns into an unchecked error for the caller.
            throw new IllegalArgumentException(e);
        }
    }
}
