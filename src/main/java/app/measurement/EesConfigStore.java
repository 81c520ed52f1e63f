package app.measurement;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EesRule;

/** EES configs by app id, and the rule loaded for each. */
public class EesConfigStore {
    public Object runtime;
    public final Map<String, String> configs = new HashMap<>();
    public final Map<String, EesRule> rules = new HashMap<>();

    public EesConfigStore(Object runtime) { this.runtime = runtime; }

    public boolean hasConfig(String appId) {
        return configs.containsKey(appId);
    }
}
