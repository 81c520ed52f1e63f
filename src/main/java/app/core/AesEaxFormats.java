package app.core;

/** AES-EAX key templates; an instance picks the AES-EAX {@link KeyTypeManager}. */
public final class AesEaxFormats {
    /**
     * Key and IV sizes are in bytes; for example, 16 and 16 give a 128-bit key with a 16-byte IV.
     */
    public static KeyFormat<AesEaxKey> keyFormat(int keySize, int ivSize, int outputPrefixType) {
        return new KeyFormat<>(new AesEaxKey(keySize, new AesEaxParams(ivSize)), outputPrefixType);
    }
}
