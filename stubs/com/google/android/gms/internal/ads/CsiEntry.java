// Stand-in for one Ads SDK CSI entry (SDK not served): its event and parameters, changed under lock.
package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.CsiEvent;

public class CsiEntry {
    public final Object lock = new Object();
    public final Map<String, String> params = new LinkedHashMap<>();
    private final CsiEvent event;

    public CsiEntry(CsiEvent event) { this.event = event; }

    public CsiEvent getEvent() { return event; }

    public void addParam(String key, String value) {
        synchronized (lock) {
            params.put(key, value);
        }
    }
}
