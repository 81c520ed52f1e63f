package app.core;

import com.google.protobuf.ByteString;

/** A key made by a {@link KeyTypeManager}: its version, key bytes and parameters, if any. */
public class KeyProto implements Cloneable {
    public int version;
    public ByteString keyValue;
    public Object params;

    public static void setKeyValue(KeyProto message, ByteString keyValue) {
        message.keyValue = keyValue;
    }

    public static void setParams(KeyProto message, Object params) {
        message.params = params;
    }

    public static void clearVersion(KeyProto message) {
        message.version = 0;
    }

    KeyProto copy() {
        try {
            // Shallow copy: keyValue and params stay shared with the original.
            return (KeyProto) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
