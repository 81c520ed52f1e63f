/*
 * Holds a timestamp and an ordered list of parameters and turns them into bytes with a
 * DataOutputStream. Instances come from EventParamsBuilder through newBuilder(), and the static
 * setTimestamp sets the time. Fields are written in a fixed order with no version marker, so a
 * reader must parse them in exactly the same order.
 */
package app.analytics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Default event parameters with a timestamp; toByteArray() is their stored form. */
public class EventParams {
    public long timestamp;
    public final List<ParamBuilder> params = new ArrayList<>();

    public static EventParamsBuilder newBuilder() {
        return new EventParamsBuilder();
    }

    public static void setTimestamp(EventParams params, long timestamp) {
        params.timestamp = timestamp;
    }

    /** Timestamp, count, then name, type tag and value of each parameter. */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            // DataOutputStream writes big-endian, so the header is 8 bytes of timestamp plus 4
            // bytes of count; with two parameters the count field holds 2.
            out.writeLong(timestamp);
            out.writeInt(params.size());
            for (ParamBuilder param : params) {
                out.writeUTF(param.name);
                if (param.value instanceof Long) {
                    out.writeByte('l');
                    out.writeLong((Long) param.value);
                } else if (param.value instanceof Double) {
                    out.writeByte('d');
                    out.writeDouble((Double) param.value);
                } else {
                    out.writeByte('s');
                    out.writeUTF(String.valueOf(param.value));
                }
            }
        } catch (IOException e) {
            // An in-memory stream does not fail on write, but writeUTF throws
            // UTFDataFormatException when a name or string value encodes to more than 65535 bytes,
            // and that surfaces here as IllegalStateException.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
