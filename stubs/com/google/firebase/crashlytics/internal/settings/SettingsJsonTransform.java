// Stand-in for Firebase Crashlytics' settings JSON transform (SDK not served): only the members this project calls.
package com.google.firebase.crashlytics.internal.settings;

import ads.TimeProvider;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds Settings from a settings JSON document. */
public interface SettingsJsonTransform {
    Settings buildFromJson(TimeProvider timeProvider, JSONObject json) throws JSONException;
}
