package ads;

import android.content.Context;

/** Where and how much a caching reader caches. */
public class ReaderSource {
    /**
     * Plain mutable fields. CachingReader takes its size values as arguments at construction.
     */
    public Context context;
    public int bufferSize;
    public long cacheSize;
}
