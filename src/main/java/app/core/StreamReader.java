/*
 * Holds the settings for reading from a URL stream: a user agent, connect and read timeouts, a
 * cross-protocol redirect flag, request options and a predicate over content types. The
 * constructor only stores these values, and getHeaders gives no headers.
 */
package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A reader over a URL stream with its own request options and content-type filter. */
public final class StreamReader extends BaseReader {
    public final String userAgent;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final boolean allowCrossProtocolRedirects;
    public final Options options;
    public final Predicate<String> contentTypePredicate;

    public StreamReader(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, Options options, Predicate<String> contentTypePredicate) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.options = options;
        this.contentTypePredicate = contentTypePredicate;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        // Collections.emptyMap is immutable, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }
}
