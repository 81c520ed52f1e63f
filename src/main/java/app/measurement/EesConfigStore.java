/*
 * Holds the measurement runtime and two maps keyed by app id: raw EES config strings and the rule
 * loaded for each; hasConfig looks only at the configs map.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementRuntime;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EesRule;

/** EES configs by app id, and the rule loaded for each. */
public class EesConfigStore {
    public MeasurementRuntime runtime;
    public final Map<String, String> configs = new HashMap<>();
    public final Map<String, EesRule> rules = new HashMap<>();

    public EesConfigStore(MeasurementRuntime runtime) { this.runtime = runtime; }

    public boolean hasConfig(String appId) {
        return configs.containsKey(appId);
    }
}
