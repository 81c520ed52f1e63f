// Stand-in for Firebase Crashlytics' version-3 settings transform (SDK not served): only the members this project calls.
package settings;

import ads.TimeProvider;

import model.Settings;

import org.json.JSONObject;

/** Reads "cache_duration" (seconds) from the document; the settings expire after it. */
public class SettingsV3Parser implements SettingsParser {
    public SettingsV3Parser(int variant) {
    }

    @Override
    public Settings parse(TimeProvider timeProvider, JSONObject json) {
        int cacheDuration = json.optInt("cache_duration", Settings.DEFAULT_CACHE_DURATION_SECONDS);
        return new Settings(cacheDuration, timeProvider.currentTimeMillis() + cacheDuration * 1000L);
    }
}
