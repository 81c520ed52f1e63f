/*
 * Mutable key record whose fields are set through static setters. copy() is shallow: the copy
 * shares the same ByteData object. This lets KeyRecordBuilder copy before changing a record it has
 * already built.
 */
package ads;

import com.google.crypto.tink.proto.KeyData.KeyMaterialType;

/** Key data: type URL, serialized key and key material type. Built through KeyRecordBuilder. */
public final class KeyRecord {
    /**
     * typeUrl starts as an empty string. value and materialType stay null until they are set.
     */
    public String typeUrl = "";
    public ByteData value;
    public KeyMaterialType materialType;

    KeyRecord copy() {
        KeyRecord copy = new KeyRecord();
        copy.typeUrl = typeUrl;
        copy.value = value;
        copy.materialType = materialType;
        return copy;
    }

    public static KeyRecordBuilder newBuilder() { return new KeyRecordBuilder(); }

    public static void setTypeUrl(KeyRecord record, String typeUrl) { record.typeUrl = typeUrl; }

    public static void setValue(KeyRecord record, ByteData value) { record.value = value; }

    public static void setMaterialType(KeyRecord record, KeyMaterialType type) { record.materialType = type; }
}
