/*
 * Holds immutable HTTP settings for its readers: the connect and read timeouts in milliseconds and
 * whether redirects may switch protocol. readers is a concurrent queue, so threads can add to it
 * without locking. Because its entries are weak references, a listed reader can still be
 * garbage-collected, and its emptied reference stays in the queue until something removes it.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Owns the HTTP settings of its readers and keeps weak references to the readers it made. */
public final class Host {
    public static final class Config {
        public final int connectTimeoutMillis;
        public final int readTimeoutMillis;
        public final boolean allowCrossProtocolRedirects;

        public Config(int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
            this.connectTimeoutMillis = connectTimeoutMillis;
            this.readTimeoutMillis = readTimeoutMillis;
            this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        }
    }

    public final Config config;
    public final Collection<WeakReference<Reader>> readers = new ConcurrentLinkedQueue<>();

    public Host(Config config) {
        this.config = config;
    }
}
