package app.core;

import com.google.crypto.tink.proto.HashType;

/** Parameters of an HMAC key: the hash and the tag size in bytes. */
public final class HmacParams {
    public final HashType hash;
    public final int tagSize;

    /**
     * Not checked on construction; HmacFormats.validateParams checks the tag size.
     */
    public HmacParams(HashType hash, int tagSize) {
        this.hash = hash;
        this.tagSize = tagSize;
    }
}
