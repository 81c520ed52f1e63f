package app.core;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CipherConverter extends KeyPrimitive {
    public final int variant;

    /**
     * The variant is fixed at construction and decides which key type getPrimitive accepts.
     */
    public CipherConverter(Class clazz, final int n) {
        super(clazz);
        this.variant = n;
    }

    // Variant 0 builds a cipher from a cipher key; any other variant builds a MAC from a MAC key.
    @Override
    public final Object getPrimitive(final Object t) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Only 0 selects the cipher path; every other value, including negatives, falls to the MAC
        // branch, so a new variant added without its own case silently builds a MAC.
        switch (this.variant) {
            default: {
                // A key of the wrong type fails here with ClassCastException rather than one of
                // the declared checked exceptions.
                final MacKey macKey = (MacKey) t;
                return new MacPrimitive(new KeyedFunction(macKey.getKeyValue().toByteArray()), macKey.getParams().getSize());
            }
            case 0: {
                final CipherKey cipherKey = (CipherKey) t;
                return new KeyedCipher(cipherKey.getKeyValue().toByteArray(), cipherKey.getParams().getSize());
            }
        }
    }
}
