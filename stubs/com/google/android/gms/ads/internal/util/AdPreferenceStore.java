// Stand-in for the Ads SDK's "admob" preference store (SDK not served): the fields loaded from
// the preferences, guarded by a; j() and k() keep the linked device state and write it through.
package com.google.android.gms.ads.internal.util;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;

import app.core.AdSettingsState;

public class AdPreferenceStore {
    public final Object a = new Object();
    public SharedPreferences f;
    public SharedPreferences.Editor g;
    public boolean h = true, s, k, t, w;
    public String i_3, j, u, v, x = "";
    public int p = -1, o, y = -1, z = -1;
    public AdSettingsState l = new AdSettingsState("", 0L);
    public long m, n, A;
    public Set<String> q = Collections.emptySet();
    public JSONObject r = new JSONObject();
    public boolean loaded;

    /** Waits for the load; loading runs synchronously here, so there is nothing to wait for. */
    public void l() {
    }

    /** Marks the load done. */
    public void m() {
        loaded = true;
    }

    /** Runs after the load; left to subclasses. */
    public void o() {
    }

    public void j(boolean linkedDevice) {
        synchronized (a) {
            w = linkedDevice;
            if (g != null) {
                g.putBoolean("linked_device", linkedDevice).apply();
            }
        }
    }

    public void k(String linkedAdUnit) {
        synchronized (a) {
            x = linkedAdUnit;
            if (g != null) {
                g.putString("linked_ad_unit", linkedAdUnit).apply();
            }
        }
    }
}
