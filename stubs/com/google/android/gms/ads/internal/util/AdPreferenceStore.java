// Stand-in for the Ads SDK's "admob" preference store (SDK not served): the fields loaded from
// the preferences, guarded by lock; setLinkedDevice() and setLinkedAdUnit() keep the linked device
// state and write it through.
package com.google.android.gms.ads.internal.util;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;

import app.core.AdSettingsState;

public class AdPreferenceStore {
    public final Object lock = new Object();
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public boolean useHttps = true, contentUrlOptedOut, gadIdless, contentVerticalOptedOut, linkedDevice;
    public String contentUrlHashes, contentVerticalHashes, displayCutout, inspectorInfo, linkedAdUnit = "";
    public int versionCode = -1, requestInSessionCount, appMeasurementNpa = -1, sdAppMeasureNpa = -1;
    public AdSettingsState appSettings = new AdSettingsState("", 0L);
    public long appLastBackgroundTimeMs, firstAdRequestTimeMs, sdAppMeasureNpaTs;
    public Set<String> neverPoolSlots = Collections.emptySet();
    public JSONObject nativeAdvancedSettings = new JSONObject();
    public boolean loaded;

    /** Waits for the load; loading runs synchronously here, so there is nothing to wait for. */
    public void waitForLoad() {
    }

    /** Marks the load done. */
    public void markLoaded() {
        loaded = true;
    }

    /** Runs after the load; left to subclasses. */
    public void afterLoad() {
    }

    public void setLinkedDevice(boolean linkedDevice) {
        synchronized (lock) {
            this.linkedDevice = linkedDevice;
            if (editor != null) {
                editor.putBoolean("linked_device", linkedDevice).apply();
            }
        }
    }

    public void setLinkedAdUnit(String linkedAdUnit) {
        synchronized (lock) {
            this.linkedAdUnit = linkedAdUnit;
            if (editor != null) {
                editor.putString("linked_ad_unit", linkedAdUnit).apply();
            }
        }
    }
}
