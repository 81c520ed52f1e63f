// Stand-in for one Ads SDK CSI entry (SDK not served): its event and parameters, changed under c.
package com.google.android.gms.internal.ads;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.CsiEvent;

public class CsiEntry {
    public final Object c = new Object();
    public final Map<String, String> b = new LinkedHashMap<>();
    private final CsiEvent event;

    public CsiEntry(CsiEvent event) { this.event = event; }

    public CsiEvent b() { return event; }

    public void c(String key, String value) {
        synchronized (c) {
            b.put(key, value);
        }
    }
}
