/*
 * Builds a Tink subtle primitive from a key message by casting it to the key type its variant
 * expects, then passing the raw key bytes and one size parameter.
 */
package app.core;

import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.subtle.AesEaxJce;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.crypto.tink.subtle.PrfMac;

import java.security.GeneralSecurityException;

public final class CipherConverter extends KeyPrimitive {
    public final int variant;

    /**
     * The class goes to KeyPrimitive, and n fixes which branch getPrimitive takes.
     */
    public CipherConverter(Class clazz, final int n) {
        super(clazz);
        this.variant = n;
    }

    // Variant 0 builds a cipher from a cipher key; any other variant builds a MAC from a MAC key.
    @Override
    public final Object getPrimitive(final Object t) throws GeneralSecurityException {
        switch (this.variant) {
            default: {
                // A key of the other type fails this cast with ClassCastException, not
                // GeneralSecurityException.
                final AesCmacKey macKey = (AesCmacKey) t;
                // PrfMac truncates the CMAC output to the key's tag size.
                return new PrfMac(new PrfAesCmac(macKey.getKeyValue().toByteArray()), macKey.getParams().getTagSize());
            }
            case 0: {
                final AesEaxKey cipherKey = (AesEaxKey) t;
                // The IV size from the key parameters sets the EAX nonce length.
                return new AesEaxJce(cipherKey.getKeyValue().toByteArray(), cipherKey.getParams().getIvSize());
            }
        }
    }
}
