/*
 * Handles five key kinds in one class. The constructor overload fixes keyType, and each of
 * validateKey, parseKey, serializeKey and keyFormats switches on it. parseKey reads a serialized
 * key message. serializeKey builds a new key message from its input, filling in random key bytes
 * and copying params where the kind has them. keyFormats offers named formats for callers to
 * choose from. Checked exceptions raised during validation leave through sneakyThrow without being
 * declared.
 */
package app.core;

import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;
import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistry;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyTypeManager extends KeyManagerBase {
    
	/**
	 * Takes a value from 0 to 4, set only by the constructor overload; every switch sends 4 to its
	 * default branch, so HMAC is the fallback for any other value.
	 */
	public final int keyType;
	
	/**
	 * The formats argument only picks this overload and is not stored; keyClass goes to the base
	 * class.
	 */
	public KeyTypeManager(AesEaxFormats AesEaxFormats, Class keyClass) {
		super(keyClass);
		this.keyType = 0;
    }
	
	public KeyTypeManager(AesGcmSivFormats AesGcmSivFormats, Class keyClass) {
		super(keyClass);
		this.keyType = 1;
    }
	
	public KeyTypeManager(ChaCha20Poly1305Formats ChaCha20Poly1305Formats, Class keyClass) {
		super(keyClass);
		this.keyType = 2;
    }
	
	public KeyTypeManager(XChaCha20Poly1305Formats XChaCha20Poly1305Formats, Class keyClass) {
		super(keyClass);
		this.keyType = 3;
    }
	
	public KeyTypeManager(HmacFormats HmacFormats, Class keyClass) {
		super(keyClass);
		this.keyType = 4;
    }
    
    @Override
    public final void validateKey(Primitive primitive) {
        try {
        	switch (keyType) {
        	case 0:
        		AesEaxKey aesEaxKey = (AesEaxKey) primitive;
        		Validators.validateAesKeySize(aesEaxKey.getKeyValue());
                // An IV size of 12 or 16 passes; 8 or 24 throws a GeneralSecurityException.
                if (aesEaxKey.getParams().getIvSize() != 12 && aesEaxKey.getParams().getIvSize() != 16) {
                	throw new GeneralSecurityException("invalid IV size; acceptable values have 12 or 16 bytes");
                }
                return;
        	case 1:
        		AesGcmSivKey aesGcmSivKey = (AesGcmSivKey) primitive;
        		Validators.validateAesKeySize(aesGcmSivKey.getKeyValue());
        		return;
        	// ChaCha20Poly1305 and XChaCha20Poly1305 have no size checks here; only the cast is
        	// checked.
        	case 2:
        		ChaCha20Poly1305Key chaCha20Poly1305Key = (ChaCha20Poly1305Key) primitive;
        		return;
        	case 3:
        		XChaCha20Poly1305Key xChaCha20Poly1305Key = (XChaCha20Poly1305Key) primitive;
        		return;
        	default:
        		HmacKey hmacKey = (HmacKey) primitive;
        		// A key size of 15 is rejected. The 32 and 64 used in keyFormats pass, and the
        		// params still go through HmacFormats.validateParams.
        		if (hmacKey.getKeySize() < 16) {
        			throw new GeneralSecurityException("key too short");
        		}
        		HmacFormats.validateParams(hmacKey.getParams());
        		return;
        	}
        } catch (Throwable throwable) {
            // sneakyThrow lets a GeneralSecurityException leave this method even though the
            // overridden signature declares none.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final Primitive parseKey(ByteString serialized) {
    	switch (keyType) {
    	case 0:
    		return AesEaxKey.parseFrom(serialized, ExtensionRegistry.getEmptyRegistry());
    	case 1:
    		return AesGcmSivKey.parseFrom(serialized, ExtensionRegistry.getEmptyRegistry());
    	case 2:
    		return ChaCha20Poly1305Key.parseFrom(serialized, ExtensionRegistry.getEmptyRegistry());
    	case 3:
    		return XChaCha20Poly1305Key.parseFrom(serialized, ExtensionRegistry.getEmptyRegistry());
    	default:
    		return HmacKey.parseFrom(serialized, ExtensionRegistry.getEmptyRegistry());
    	}
    }

    @Override
    public final Object serializeKey(Primitive primitive) {
    	switch (keyType) {
    	case 0:
    		AesEaxKey aesEaxKey = (AesEaxKey) primitive;
    		ProtoBuilder protoBuilder = AesEaxKeyProto.newBuilder();
            byte[] bytes = Random.randBytes(aesEaxKey.getKeyValue());
            ByteString keyValue = ByteString.copyFrom(bytes, 0, bytes.length);
            // Before each setter the builder copies its message whenever copyNeeded is set, so the
            // write never reaches a message that may be shared; every mutation below repeats this
            // check.
            if (protoBuilder.copyNeeded) {
                protoBuilder.copyOnWrite();
                protoBuilder.copyNeeded = false;
            }
            // The new key gets random bytes of the format's key size.
            AesEaxKeyProto.setKeyValue((AesEaxKeyProto)protoBuilder.message, keyValue);
            AesEaxParams params = aesEaxKey.getParams();
            if (protoBuilder.copyNeeded) {
                protoBuilder.copyOnWrite();
                protoBuilder.copyNeeded = false;
            }
            AesEaxKeyProto.setParams((AesEaxKeyProto)protoBuilder.message, params);
            if (protoBuilder.copyNeeded) {
                protoBuilder.copyOnWrite();
                protoBuilder.copyNeeded = false;
            }
            // Clearing the version leaves the built key at the default version.
            AesEaxKeyProto.clearVersion((AesEaxKeyProto)protoBuilder.message);
            return (AesEaxKeyProto)protoBuilder.build();
    	case 1:
    		AesGcmSivKey aesGcmSivKey = (AesGcmSivKey) primitive;
    		ProtoBuilder protoBuilder2 = AesGcmSivKeyProto.newBuilder();
            byte[] bytes2 = Random.randBytes(aesGcmSivKey.getKeyValue());
            ByteString keyValue2 = ByteString.copyFrom(bytes2, 0, bytes2.length);
            if (protoBuilder2.copyNeeded) {
                protoBuilder2.copyOnWrite();
                protoBuilder2.copyNeeded = false;
            }
            AesGcmSivKeyProto.setKeyValue((AesGcmSivKeyProto)protoBuilder2.message, keyValue2);
            if (protoBuilder2.copyNeeded) {
                protoBuilder2.copyOnWrite();
                protoBuilder2.copyNeeded = false;
            }
            AesGcmSivKeyProto.clearVersion((AesGcmSivKeyProto)protoBuilder2.message);
            return (AesGcmSivKeyProto)protoBuilder2.build();
    	case 2:
    		ChaCha20Poly1305Key chaCha20Poly1305Key = (ChaCha20Poly1305Key) primitive;
    		ProtoBuilder protoBuilder3 = ChaCha20Poly1305KeyProto.newBuilder();
            if (protoBuilder3.copyNeeded) {
                protoBuilder3.copyOnWrite();
                protoBuilder3.copyNeeded = false;
            }
            // The ChaCha20Poly1305 input supplies nothing; the key is always 32 random bytes.
            ChaCha20Poly1305KeyProto.setKeyValue((ChaCha20Poly1305KeyProto)protoBuilder3.message, ByteString.copyFrom(Random.randBytes(32), 0, 32));
            if (protoBuilder3.copyNeeded) {
                protoBuilder3.copyOnWrite();
                protoBuilder3.copyNeeded = false;
            }
            ChaCha20Poly1305KeyProto.clearVersion((ChaCha20Poly1305KeyProto)protoBuilder3.message);
            return (ChaCha20Poly1305KeyProto)protoBuilder3.build();
    	case 3:
    		XChaCha20Poly1305Key xChaCha20Poly1305Key = (XChaCha20Poly1305Key) primitive;
    		ProtoBuilder protoBuilder4 = XChaCha20Poly1305KeyProto.newBuilder();
            if (protoBuilder4.copyNeeded) {
                protoBuilder4.copyOnWrite();
                protoBuilder4.copyNeeded = false;
            }
            // Here the version is cleared before the key bytes are set; the order does not change
            // the result, because each setter writes a different field.
            XChaCha20Poly1305KeyProto.clearVersion((XChaCha20Poly1305KeyProto)protoBuilder4.message);
            // The new key gets 32 random bytes.
            byte[] bytes4 = Random.randBytes(32);
            ByteString keyValue4 = ByteString.copyFrom(bytes4, 0, bytes4.length);
            if (protoBuilder4.copyNeeded) {
                protoBuilder4.copyOnWrite();
                protoBuilder4.copyNeeded = false;
            }
            XChaCha20Poly1305KeyProto.setKeyValue((XChaCha20Poly1305KeyProto)protoBuilder4.message, keyValue4);
            return (XChaCha20Poly1305KeyProto)protoBuilder4.build();
    	default:
    		HmacKey hmacKey = (HmacKey) primitive;
    		ProtoBuilder protoBuilder5 = HmacKeyProto.newBuilder();
            if (protoBuilder5.copyNeeded) {
                protoBuilder5.copyOnWrite();
                protoBuilder5.copyNeeded = false;
            }
            HmacKeyProto.clearVersion((HmacKeyProto)protoBuilder5.message);
            HmacParams params2 = hmacKey.getParams();
            if (protoBuilder5.copyNeeded) {
                protoBuilder5.copyOnWrite();
                protoBuilder5.copyNeeded = false;
            }
            HmacKeyProto.setParams((HmacKeyProto)protoBuilder5.message, params2);
            // The new key gets random bytes of the format's key size.
            byte[] bytes5 = Random.randBytes(hmacKey.getKeySize());
            ByteString keyValue5 = ByteString.copyFrom(bytes5, 0, bytes5.length);
            if (protoBuilder5.copyNeeded) {
                protoBuilder5.copyOnWrite();
                protoBuilder5.copyNeeded = false;
            }
            HmacKeyProto.setKeyValue((HmacKeyProto)protoBuilder5.message, keyValue5);
            return (HmacKeyProto)protoBuilder5.build();
    	}
    }

    @Override
    public Map keyFormats() {
    	HashMap hashMap;
    	Map map;
    	
    	switch (keyType) {
    	case 0:
    		hashMap = new HashMap();
    		// AES128 uses a 16-byte key and AES256 a 32-byte key; both use 16 as the second
    		// argument.
    		hashMap.put("AES128_EAX", AesEaxFormats.keyFormat(16, 16, OutputPrefixType.TINK_VALUE));
    	    hashMap.put("AES128_EAX_RAW", AesEaxFormats.keyFormat(16, 16, OutputPrefixType.RAW_VALUE));
    	    hashMap.put("AES256_EAX", AesEaxFormats.keyFormat(32, 16, OutputPrefixType.TINK_VALUE));
    	    hashMap.put("AES256_EAX_RAW", AesEaxFormats.keyFormat(32, 16, OutputPrefixType.RAW_VALUE));
    	    return Collections.unmodifiableMap(hashMap);
    	case 1:
    		map = new HashMap();
    	    map.put("AES128_GCM_SIV", AesGcmSivFormats.keyFormat(16, OutputPrefixType.TINK_VALUE));
    	    map.put("AES128_GCM_SIV_RAW", AesGcmSivFormats.keyFormat(16, OutputPrefixType.RAW_VALUE));
    	    map.put("AES256_GCM_SIV", AesGcmSivFormats.keyFormat(32, OutputPrefixType.TINK_VALUE));
    	    map.put("AES256_GCM_SIV_RAW", AesGcmSivFormats.keyFormat(32, OutputPrefixType.RAW_VALUE));
    	    return Collections.unmodifiableMap(map);
    	case 2:
    		// ChaCha20Poly1305 offers no named formats, so callers get an empty map.
    		return Collections.emptyMap();
    	case 3:
    		map = new HashMap();
    	    // Both XChaCha20Poly1305 entries share the same template and differ only in output
    	    // prefix.
    	    map.put("XCHACHA20_POLY1305", new KeyFormat<>(XChaCha20Poly1305Key.keyTemplate(), OutputPrefixType.TINK_VALUE));
    	    map.put("XCHACHA20_POLY1305_RAW", new KeyFormat<>(XChaCha20Poly1305Key.keyTemplate(), OutputPrefixType.RAW_VALUE));
    	    return Collections.unmodifiableMap(map);
    	default:
    		map = new HashMap();
            // The second number is the tag size in bytes, so 16 bytes times 8 gives the 128 bits
            // in the name; SHA256 uses 32-byte keys and SHA512 uses 64-byte keys.
            map.put("HMAC_SHA256_128BITTAG", HmacFormats.keyFormat(32, 16, HashType.SHA256, OutputPrefixType.TINK_VALUE));
            map.put("HMAC_SHA256_128BITTAG_RAW", HmacFormats.keyFormat(32, 16, HashType.SHA256, OutputPrefixType.RAW_VALUE));
            map.put("HMAC_SHA256_256BITTAG", HmacFormats.keyFormat(32, 32, HashType.SHA256, OutputPrefixType.TINK_VALUE));
            map.put("HMAC_SHA256_256BITTAG_RAW", HmacFormats.keyFormat(32, 32, HashType.SHA256, OutputPrefixType.RAW_VALUE));
            map.put("HMAC_SHA512_128BITTAG", HmacFormats.keyFormat(64, 16, HashType.SHA512, OutputPrefixType.TINK_VALUE));
            map.put("HMAC_SHA512_128BITTAG_RAW", HmacFormats.keyFormat(64, 16, HashType.SHA512, OutputPrefixType.RAW_VALUE));
            map.put("HMAC_SHA512_256BITTAG", HmacFormats.keyFormat(64, 32, HashType.SHA512, OutputPrefixType.TINK_VALUE));
            map.put("HMAC_SHA512_256BITTAG_RAW", HmacFormats.keyFormat(64, 32, HashType.SHA512, OutputPrefixType.RAW_VALUE));
            map.put("HMAC_SHA512_512BITTAG", HmacFormats.keyFormat(64, 64, HashType.SHA512, OutputPrefixType.TINK_VALUE));
            map.put("HMAC_SHA512_512BITTAG_RAW", HmacFormats.keyFormat(64, 64, HashType.SHA512, OutputPrefixType.RAW_VALUE));
            return Collections.unmodifiableMap(map);
    	}
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
