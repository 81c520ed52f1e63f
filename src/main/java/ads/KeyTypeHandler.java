package ads;

import com.google.crypto.tink.proto.KeyData.KeyMaterialType;

import java.security.GeneralSecurityException;
import java.util.Set;

/** Handles one key type: validates keys, builds primitives, knows its format and type URL. */
public abstract class KeyTypeHandler {
    public abstract Set<Class<?>> supportedPrimitives();

    /**
     * Throws when the key cannot be used for this type.
     */
    public abstract void validateKey(ProtoMessage key) throws GeneralSecurityException;

    public abstract Object getPrimitive(ProtoMessage key, Class<?> primitiveClass) throws GeneralSecurityException;

    public abstract KeyFormat keyFormat();

    public abstract String getTypeUrl();

    public abstract KeyMaterialType getMaterialType();

    /** The key class and how to parse it from bytes. */
    public static class KeyFormat {
        public final Class<?> keyClass;
        public final Parser parser;

        public KeyFormat(Class<?> keyClass, Parser parser) {
            this.keyClass = keyClass;
            this.parser = parser;
        }
    }

    /**
     * Turns serialized key bytes into a message, throwing ProtoParseException on bad bytes.
     */
    public interface Parser {
        ProtoMessage parse(ByteData data) throws ProtoParseException;
    }
}
