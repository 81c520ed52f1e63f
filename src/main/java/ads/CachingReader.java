/*
 * DataReader that passes each read through to the upstream reader. It copies the returned bytes
 * into an in-memory cache until cacheSize bytes are held. The caller gets back the upstream count
 * unchanged.
 */
package ads;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Reads from the upstream reader and keeps the first cacheSize bytes read. */
public class CachingReader implements DataReader {
    public final Context context;
    public final DataReader upstream;
    public final int bufferSize;
    public final long cacheSize;
    public final ReaderSource source;
    public final ReaderListener listener;
    public final ByteArrayOutputStream cache = new ByteArrayOutputStream();

    public CachingReader(Context context, DataReader upstream, int bufferSize, long cacheSize, ReaderSource source, ReaderListener listener) {
        this.context = context;
        this.upstream = upstream;
        this.bufferSize = bufferSize;
        this.cacheSize = cacheSize;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = upstream.read(buffer, offset, length);
        // A return of zero or -1 (end of data) adds nothing to the cache.
        if (read > 0) {
            // Only the room that is left gets copied. With cacheSize 100, 90 bytes cached and 20
            // read, 10 bytes are added. Once the cache is full, the max with 0 makes this a
            // zero-length write.
            cache.write(buffer, offset, (int) Math.max(0, Math.min(read, cacheSize - cache.size())));
        }
        return read;
    }
}
