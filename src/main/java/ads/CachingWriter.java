/*
 * DataWriter that forwards each write upstream and then keeps a copy of the written bytes in
 * memory until cacheSize bytes are held.
 */
package ads;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Writes through to the upstream writer and keeps the first cacheSize bytes written. */
public class CachingWriter implements DataWriter {
    public final Context context;
    public final DataWriter upstream;
    public final int bufferSize;
    public final long cacheSize;
    public final WriterSource source;
    public final WriterListener listener;
    public final ByteArrayOutputStream cache = new ByteArrayOutputStream();

    public CachingWriter(Context context, DataWriter upstream, int bufferSize, long cacheSize, WriterSource source, WriterListener listener) {
        this.context = context;
        this.upstream = upstream;
        this.bufferSize = bufferSize;
        this.cacheSize = cacheSize;
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        // The upstream write comes first, so if it throws, nothing from that call is cached.
        upstream.write(buffer, offset, length);
        // The amount cached is clamped between 0 and length. With cacheSize 64, 60 bytes cached
        // and 10 written, 4 bytes are cached.
        int room = (int) Math.max(0, Math.min(length, cacheSize - cache.size()));
        cache.write(buffer, offset, room);
    }
}
