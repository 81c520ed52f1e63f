// Stand-in for the Ads SDK's CSI reporter (SDK not served): a queue of entries, base parameters,
// the set of suppressed "ue" values, and report() keeping each report it is handed in sent.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import app.core.CsiEvent;

public class CsiReporter {
    public final BlockingQueue<CsiEntry> queue = new LinkedBlockingQueue<>();
    public final LinkedHashMap<String, String> baseParams = new LinkedHashMap<>();
    public String sdkVersion = "";
    public final Set<String> suppressedUeValues = new HashSet<>();
    public final List<Map<String, String>> sent = new ArrayList<>();

    /** The base parameters, then the entry's, which win on equal keys. */
    public Map<String, String> mergeParams(Map<String, String> base, Map<String, String> entry) {
        LinkedHashMap<String, String> merged = new LinkedHashMap<>(base);
        if (entry != null) {
            merged.putAll(entry);
        }
        return merged;
    }

    public void report(Map<String, String> params, CsiEvent event) {
        synchronized (sent) {
            sent.add(params);
        }
    }
}
