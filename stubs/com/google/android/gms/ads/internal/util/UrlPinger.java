// Stand-in for the Ads SDK's URL pinger (SDK not served): ping() sends one GET to the url off the
// calling thread and drops the response.
package com.google.android.gms.ads.internal.util;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlPinger {
    public static void ping(Context context, String adUnitId, String url) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                android.util.Log.w("Ads", "Ping failed for " + adUnitId + ": " + url, e);
            }
        }).start();
    }
}
