/*
 * DataReader that serves the first length bytes of an in-memory array before handing every later
 * read to another reader.
 */
package ads;

import java.io.IOException;

/** Reads the first length bytes of the source, then continues with the upstream reader. */
public class ByteArrayReader implements DataReader {
    private final ByteArraySource source;
    private final int length;
    private final DataReader upstream;
    /**
     * Counts the bytes served from the array. Once it reaches length, every read goes upstream.
     */
    private int position;

    public ByteArrayReader(ByteArraySource source, int length, DataReader upstream) {
        this.source = source;
        this.length = length;
        this.upstream = upstream;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (position < length) {
            // A read never crosses the boundary. With length 10, position 8 and count 5, only 2
            // bytes are copied, and the next call goes upstream.
            int n = Math.min(count, length - position);
            System.arraycopy(source.data, position, buffer, offset, n);
            position += n;
            return n;
        }
        return upstream.read(buffer, offset, count);
    }
}
