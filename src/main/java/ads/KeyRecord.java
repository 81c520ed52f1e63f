package ads;

import com.google.android.gms.internal.ads.p8_2;

/** Key data: type URL, serialized key and key material type. Built through KeyRecordBuilder. */
public final class KeyRecord {
    public String typeUrl = "";
    public ByteData value;
    public p8_2 materialType;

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

    public static void setMaterialType(KeyRecord record, p8_2 type) { record.materialType = type; }
}
