/*
 * Sink of byte ranges: each call writes length bytes of buffer, starting at offset.
 */
package ads;

import java.io.IOException;

public interface DataWriter {
    void write(byte[] buffer, int offset, int length) throws IOException;
}
