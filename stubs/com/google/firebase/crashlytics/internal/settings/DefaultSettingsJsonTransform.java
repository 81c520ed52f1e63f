// Stand-in for Firebase Crashlytics' default settings transform (SDK not served): only the members this project calls.
package com.google.firebase.crashlytics.internal.settings;

import ads.TimeProvider;

import org.json.JSONObject;

/** For unknown settings versions: ignores the document and gives the default settings. */
public class DefaultSettingsJsonTransform implements SettingsJsonTransform {
    public DefaultSettingsJsonTransform(int variant) {
    }

    @Override
    public Settings buildFromJson(TimeProvider timeProvider, JSONObject json) {
        // json is ignored here, unlike the real transform.
        int cacheDuration = Settings.DEFAULT_CACHE_DURATION_SECONDS;
        return new Settings(cacheDuration, timeProvider.currentTimeMillis() + cacheDuration * 1000L);
    }
}
