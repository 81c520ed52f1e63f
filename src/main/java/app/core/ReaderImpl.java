package app.core;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A reader with its user agent, timeouts and redirect rule, reporting to its host if it has one. */
public final class ReaderImpl implements Reader {
    public final String userAgent;
    public final Host host;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final boolean allowCrossProtocolRedirects;

    /**
     * Nothing is checked; a null host is stored as is, meaning no host to report to.
     */
    public ReaderImpl(String userAgent, Host host, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.host = host;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        // Always empty: this reader keeps no response, so there are never headers to give.
        return Collections.emptyMap();
    }
}
