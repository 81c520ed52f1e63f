package app.core;

import com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

/** The format of an XChaCha20-Poly1305 key, which has no fields. */
public final class XChaCha20Poly1305Key implements Primitive {
    /**
     * One shared instance; the format has no fields, so all instances are alike.
     */
    private static final XChaCha20Poly1305Key TEMPLATE = new XChaCha20Poly1305Key();

    public static XChaCha20Poly1305Key keyTemplate() {
        return TEMPLATE;
    }

    /** Reads Tink's serialized XChaCha20Poly1305KeyFormat; bad bytes give IllegalArgumentException. */
    public static XChaCha20Poly1305Key parseFrom(ByteString bytes, ExtensionRegistryLite registry) {
        try {
            // Parsed only to validate the bytes; the result is dropped, having no fields to keep.
            XChaCha20Poly1305KeyFormat.parseFrom(bytes, registry);
            return new XChaCha20Poly1305Key();
        } catch (InvalidProtocolBufferException e) {
            // Wrapped unchecked so callers need not declare the protobuf exception.
            throw new IllegalArgumentException(e);
        }
    }
}
