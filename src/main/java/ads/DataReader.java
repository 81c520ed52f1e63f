package ads;

import java.io.IOException;

/**
 * A source of bytes, read into a range of the caller's buffer.
 */
public interface DataReader {
    /** Reads up to length bytes; -1 at the end of the data. */
    int read(byte[] buffer, int offset, int length) throws IOException;
}
