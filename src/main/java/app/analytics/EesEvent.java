package app.analytics;

import java.util.Map;

/** An event as the EES rules see it: name, time and parameters. */
public class EesEvent {
    public final String name;
    public final long timestamp;
    public final Map<String, Object> params;

    /**
     * Keeps the given params map itself, so later changes to that map show here.
     */
    public EesEvent(String name, long timestamp, Map<String, Object> params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = params;
    }
}
