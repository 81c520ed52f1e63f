/*
 * Tests Tink-based key code: CipherConverter turns key protos into Aead and Mac primitives, and
 * KeyTypeManager drives a formats object per key type. The manager's flow is parse serialized
 * format bytes, validate the result, then serializeKey, which generates key material of the
 * requested size. The tests also check that keyFormats lists named templates whose formats pass
 * the same validation.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.internal.ads.d1_2;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.proto.AesEaxKeyFormat;
import com.google.crypto.tink.proto.AesGcmSivKeyFormat;
import com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacKeyFormat;
import com.google.crypto.tink.proto.XChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.subtle.Random;
import com.google.protobuf.ByteString;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Map;

import org.junit.Test;

public class CryptoTest {
    /**
     * Fixed plaintext shared by the round-trip and MAC checks.
     */
    private static final byte[] DATA = "feed".getBytes();

    @Test
    public void cipherConverterBuildsAnAeadOrAMacFromAKey() throws Exception {
        com.google.crypto.tink.proto.AesEaxKey eaxKey = com.google.crypto.tink.proto.AesEaxKey.newBuilder()
                .setKeyValue(ByteString.copyFrom(Random.randBytes(16)))
                .setParams(com.google.crypto.tink.proto.AesEaxParams.newBuilder().setIvSize(16)).build();
        // Converter kind 0 builds an Aead from an AES-EAX key; decrypting with the same null
        // associated data must return the input.
        Aead aead = (Aead) new CipherConverter(Aead.class, 0).getPrimitive(eaxKey);
        assertArrayEquals(DATA, aead.decrypt(aead.encrypt(DATA, null), null));

        com.google.crypto.tink.proto.AesCmacKey cmacKey = com.google.crypto.tink.proto.AesCmacKey.newBuilder()
                .setKeyValue(ByteString.copyFrom(Random.randBytes(32)))
                .setParams(AesCmacParams.newBuilder().setTagSize(16)).build();
        // Kind 1 builds a Mac from a 32-byte AES-CMAC key. verifyMac throws on a mismatch, so
        // reaching the end means the 16-byte tag checks.
        Mac mac = (Mac) new CipherConverter(Mac.class, 1).getPrimitive(cmacKey);
        byte[] tag = mac.computeMac(DATA);
        assertEquals(16, tag.length);
        mac.verifyMac(tag, DATA);
    }

    @Test
    public void keyTypeManagersValidateParseCreateAndListForEachKeyType() throws Exception {
        KeyTypeManager eax = new KeyTypeManager(new AesEaxFormats(), AesEaxKey.class);
        // parseKey turns the serialized format into the manager's key class, which keeps size 32
        // and iv size 12.
        AesEaxKey eaxFormat = (AesEaxKey) eax.parseKey(AesEaxKeyFormat.newBuilder().setKeySize(32)
                .setParams(com.google.crypto.tink.proto.AesEaxParams.newBuilder().setIvSize(12)).build().toByteString());
        eax.validateKey(eaxFormat);
        assertEquals(12, eaxFormat.getParams().getIvSize());
        // serializeKey generates key material of the format's size, here 32 bytes.
        assertEquals(32, ((KeyProto) eax.serializeKey(eaxFormat)).keyValue.size());
        // A 16-byte key with iv size 8 fails validation.
        assertThrows(GeneralSecurityException.class, () -> eax.validateKey(new AesEaxKey(16, new AesEaxParams(8))));
        assertEquals(4, eax.keyFormats().size());

        KeyTypeManager siv = new KeyTypeManager(new AesGcmSivFormats(), AesGcmSivKey.class);
        siv.validateKey(siv.parseKey(AesGcmSivKeyFormat.newBuilder().setKeySize(16).build().toByteString()));
        // GCM-SIV accepts a 16-byte key but rejects 24 bytes with
        // InvalidAlgorithmParameterException.
        assertThrows(InvalidAlgorithmParameterException.class, () -> siv.validateKey(new AesGcmSivKey(24)));
        KeyFormat<AesGcmSivKey> sivTemplate = (KeyFormat<AesGcmSivKey>) siv.keyFormats().get("AES256_GCM_SIV_RAW");
        assertEquals(3, sivTemplate.outputPrefixType);
        assertEquals(32, ((KeyProto) siv.serializeKey(sivTemplate.format)).keyValue.size());

        KeyTypeManager chacha = new KeyTypeManager(new ChaCha20Poly1305Formats(), ChaCha20Poly1305Key.class);
        Primitive chachaFormat = chacha.parseKey(ChaCha20Poly1305KeyFormat.getDefaultInstance().toByteString());
        chacha.validateKey(chachaFormat);
        KeyProto chachaKey = (KeyProto) chacha.serializeKey(chachaFormat);
        assertEquals(32, chachaKey.keyValue.size());
        // Two serializations of the same format give different bytes, so each call draws fresh
        // random key material.
        assertNotEquals(chachaKey.keyValue, ((KeyProto) chacha.serializeKey(chachaFormat)).keyValue);
        assertTrue(chacha.keyFormats().isEmpty());

        KeyTypeManager xchacha = new KeyTypeManager(new XChaCha20Poly1305Formats(), XChaCha20Poly1305Key.class);
        xchacha.validateKey(xchacha.parseKey(XChaCha20Poly1305KeyFormat.getDefaultInstance().toByteString()));
        KeyFormat<XChaCha20Poly1305Key> xTemplate = (KeyFormat<XChaCha20Poly1305Key>) xchacha.keyFormats().get("XCHACHA20_POLY1305");
        assertEquals(32, ((KeyProto) xchacha.serializeKey(xTemplate.format)).keyValue.size());

        KeyTypeManager hmac = new KeyTypeManager(new HmacFormats(), HmacKey.class);
        Map<String, KeyFormat<HmacKey>> hmacTemplates = hmac.keyFormats();
        // The HMAC manager lists 10 named templates.
        assertEquals(10, hmacTemplates.size());
        HmacKey hmacFormat = (HmacKey) hmac.parseKey(HmacKeyFormat.newBuilder().setKeySize(32)
                .setParams(com.google.crypto.tink.proto.HmacParams.newBuilder().setHash(HashType.SHA256).setTagSize(16)).build().toByteString());
        hmac.validateKey(hmacFormat);
        KeyProto hmacKey = (KeyProto) hmac.serializeKey(hmacFormat);
        assertEquals(32, hmacKey.keyValue.size());
        // A generated HMAC key has version 0 and holds the very params object of its format.
        assertEquals(0, hmacKey.version);
        assertSame(hmacFormat.getParams(), hmacKey.params);
        // A key of 8 bytes is rejected with the message key too short.
        GeneralSecurityException tooShort = assertThrows(GeneralSecurityException.class,
                () -> hmac.validateKey(new HmacKey(8, new HmacParams(HashType.SHA256, 16))));
        assertEquals("key too short", tooShort.getMessage());
        // A 33-byte tag is longer than the 32 bytes SHA-256 outputs, so validation fails.
        assertThrows(GeneralSecurityException.class, () -> hmac.validateKey(new HmacKey(32, new HmacParams(HashType.SHA256, 33))));
        // The SHA-512 template with a 512-bit tag must itself pass validation.
        hmac.validateKey(hmacTemplates.get("HMAC_SHA512_512BITTAG").format);
    }

    @Test
    public void primitiveFactoryWrapsTheKeyset() {
        d1_2 keyset = new d1_2();
        PrimitiveFactory factory = new PrimitiveFactory();
        // createPrimitive wraps the given keyset instance; both class getters report
        // CryptoPrimitive.
        assertSame(keyset, ((KeysetWrapper) factory.createPrimitive(keyset)).keyset);
        assertSame(CryptoPrimitive.class, factory.getPrimitiveClass());
        assertSame(CryptoPrimitive.class, factory.getKeyClass());
    }
}
