package ads;

import android.content.Context;

/** Where and how much a caching writer caches. */
public class WriterSource {
    /**
     * Plain mutable fields. CachingWriter takes its size values as arguments at construction.
     */
    public Context context;
    public int bufferSize;
    public long cacheSize;
}
