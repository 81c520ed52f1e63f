// Stand-in for Firebase Crashlytics' Settings (SDK not served): only the members this project calls.
package com.google.firebase.crashlytics.internal.settings;

public class Settings {
    public static final int DEFAULT_CACHE_DURATION_SECONDS = 3600;

    public final int cacheDurationSeconds;
    public final long expiresAtMillis;

    public Settings(int cacheDurationSeconds, long expiresAtMillis) {
        this.cacheDurationSeconds = cacheDurationSeconds;
        this.expiresAtMillis = expiresAtMillis;
    }
}
