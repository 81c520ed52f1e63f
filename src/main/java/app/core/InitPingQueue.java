package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pings about SDK initialization: base parameters, those queued, and who sends them. */
public class InitPingQueue {
    public boolean initFinishedSent;
    public final Map<String, String> base = new LinkedHashMap<>();
    public final List<Map<String, String>> pendingPings = new ArrayList<>();
    /**
     * Null until set.
     */
    public Sender sender;

    /** A fresh copy of the base parameters for one ping. */
    public Map<String, String> baseParams() {
        // A copy, so fields added for one ping leave base unchanged; insertion order is kept.
        return new LinkedHashMap<>(base);
    }

    public interface Sender {
        void send(Map<String, String> params);
    }
}
