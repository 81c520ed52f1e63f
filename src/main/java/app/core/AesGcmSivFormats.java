package app.core;

/** AES-GCM-SIV key templates; an instance picks the AES-GCM-SIV {@link KeyTypeManager}. */
public final class AesGcmSivFormats {
    /**
     * Key size in bytes, such as 16 or 32; AES-GCM-SIV takes no IV size.
     */
    public static KeyFormat<AesGcmSivKey> keyFormat(int keySize, int outputPrefixType) {
        return new KeyFormat<>(new AesGcmSivKey(keySize), outputPrefixType);
    }
}
