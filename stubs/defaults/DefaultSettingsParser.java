// Stand-in for Firebase Crashlytics' default settings transform (SDK not served): only the members this project calls.
package defaults;

import ads.TimeProvider;

import model.Settings;

import org.json.JSONObject;

import settings.SettingsParser;

/** For unknown settings versions: ignores the document and gives the default settings. */
public class DefaultSettingsParser implements SettingsParser {
    public DefaultSettingsParser(int variant) {
    }

    @Override
    public Settings parse(TimeProvider timeProvider, JSONObject json) {
        int cacheDuration = Settings.DEFAULT_CACHE_DURATION_SECONDS;
        return new Settings(cacheDuration, timeProvider.currentTimeMillis() + cacheDuration * 1000L);
    }
}
