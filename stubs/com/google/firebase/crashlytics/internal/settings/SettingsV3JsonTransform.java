// Stand-in for Firebase Crashlytics' version-3 settings transform (SDK not served): only the members this project calls.
package com.google.firebase.crashlytics.internal.settings;

import ads.TimeProvider;

import org.json.JSONObject;

/** Reads "cache_duration" (seconds) from the document; the settings expire after it. */
public class SettingsV3JsonTransform implements SettingsJsonTransform {
    public SettingsV3JsonTransform(int variant) {
    }

    @Override
    public Settings buildFromJson(TimeProvider timeProvider, JSONObject json) {
        int cacheDuration = json.optInt("cache_duration", Settings.DEFAULT_CACHE_DURATION_SECONDS);
        return new Settings(cacheDuration, timeProvider.currentTimeMillis() + cacheDuration * 1000L);
    }
}
