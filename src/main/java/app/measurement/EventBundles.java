/*
 * Converts values between forms: setParamValue narrows a value to long, double or string for a
 * ParamBuilder, toMap copies a Bundle's entries into a map, and toEvent packs an EesEvent's params
 * into a Bundle wrapped in a zzat.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzar;
import com.google.android.gms.measurement.internal.zzat;

import java.util.HashMap;
import java.util.Map;

import app.analytics.EesEvent;
import app.analytics.ParamBuilder;

/** Conversions between event bundles, EES events and stored parameters. */
public class EventBundles {
    /** Stores a long, double or string value on the parameter. */
    public void setParamValue(ParamBuilder param, Object value) {
        // Long and Double are kept; other numbers become long, so an Integer 3 stays 3 and a Float
        // 2.5f becomes 2; anything else becomes String.valueOf text, so null is stored as "null".
        if (value instanceof Long || value instanceof Double) {
            param.value = value;
        } else if (value instanceof Number) {
            param.value = ((Number) value).longValue();
        } else {
            param.value = String.valueOf(value);
        }
    }

    /** Bundle entries as a map; with nestedToo false, bundle values are left out. */
    public static Map<String, Object> toMap(Bundle bundle, boolean nestedToo) {
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Nested Bundle values are skipped unless nestedToo is set; null values are kept.
            if (value instanceof Bundle && !nestedToo) {
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    public static zzat toEvent(EesEvent event) {
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : event.params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                params.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Double) {
                params.putDouble(entry.getKey(), (Double) value);
            } else if (value != null) {
                params.putString(entry.getKey(), value.toString());
            }
        }
        return new zzat(event.name, new zzar(params), "app", event.timestamp);
    }
}
