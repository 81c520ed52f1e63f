package app.core;

import com.google.crypto.tink.proto.HashType;

import java.security.GeneralSecurityException;

/** HMAC key templates and parameter rules; an instance picks the HMAC {@link KeyTypeManager}. */
public final class HmacFormats {
    /**
     * Sizes are in bytes; the tag size is not checked here, only by validateParams.
     */
    public static KeyFormat<HmacKey> keyFormat(int keySize, int tagSize, HashType hash, int outputPrefixType) {
        return new KeyFormat<>(new HmacKey(keySize, new HmacParams(hash, tagSize)), outputPrefixType);
    }

    /** The tag takes at least 10 bytes and at most the hash's size. */
    public static void validateParams(HmacParams params) throws GeneralSecurityException {
        if (params.tagSize < 10) {
            throw new GeneralSecurityException("tag size too small");
        }
        // SHA512 allows up to 64 bytes and every other hash type 32; a 48-byte tag passes only
        // with SHA512.
        if (params.tagSize > (params.hash == HashType.SHA512 ? 64 : 32)) {
            throw new GeneralSecurityException("tag size too big");
        }
    }
}
