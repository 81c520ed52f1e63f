package util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client for remote calls.
 */
public final class HttpClientFactory {

    private HttpClientFactory() {
    }

    /**
     * @param followRedirects whether HTTP and HTTPS redirects are followed
     * @param connectTimeoutSeconds connect timeout
     * @param readTimeoutSeconds read and write timeout
     */
    public static OkHttpClient create(boolean followRedirects, int connectTimeoutSeconds,
                                      int readTimeoutSeconds) {
        // One flag drives both redirect settings, so HTTP-to-HTTPS redirects are followed exactly
        // when plain ones are. The write timeout reuses the read timeout.
        return new OkHttpClient.Builder()
                .followRedirects(followRedirects)
                .followSslRedirects(followRedirects)
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
    }
}
