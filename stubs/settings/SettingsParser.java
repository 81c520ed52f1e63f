// Stand-in for Firebase Crashlytics' settings JSON transform (SDK not served): only the members this project calls.
package settings;

import ads.TimeProvider;

import model.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds Settings from a settings JSON document. */
public interface SettingsParser {
    Settings parse(TimeProvider timeProvider, JSONObject json) throws JSONException;
}
