package app.core;

import com.google.protobuf.ByteString;

import java.util.Map;

/** Key manager of one key type: checks and parses key formats, makes keys and names templates. */
public abstract class KeyManagerBase {
    /**
     * A raw Class, so no generic check ties it to the key type.
     */
    public final Class keyClass;

    public KeyManagerBase(Class keyClass) {
        this.keyClass = keyClass;
    }

    public abstract void validateKey(Primitive format);

    /**
     * Parses serialized format bytes into the form that validateKey and serializeKey take.
     */
    public abstract Primitive parseKey(ByteString serialized);

    /** Makes a new key of the given format. */
    public abstract Object serializeKey(Primitive format);

    /** The named key templates. */
    public abstract Map keyFormats();
}
