package buffers;

import java.io.DataOutputStream;

/** Writes typed values into a DataBuffer. */
public class DataBufferWriter extends DataOutputStream {
    public DataBufferWriter(DataBuffer buffer) {
        // Typed values are written big-endian, as DataOutputStream writes them.
        super(buffer);
    }
}
