// Stand-in for measurement's runtime (SDK not served): consent and cached ids, the log channels,
// the parameter checker, log formatting and the flag config that the project reads; there is no
// process-wide runtime (instance() fails).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class MeasurementRuntime {
    public final Prefs prefs = new Prefs();
    public final Identity identity = new Identity();
    public final Logger logger = new Logger();
    public final ParamChecker checker = new ParamChecker();
    public final LogFormat logFormat = new LogFormat();
    public final Config config = new Config();

    public Prefs prefs() { return prefs; }

    public Identity identity() { return identity; }

    public Logger logger() { return logger; }

    public ParamChecker paramChecker() { return checker; }

    public LogFormat logFormat() { return logFormat; }

    /** The process-wide runtime; this client has none, so reaching it fails. */
    public static MeasurementRuntime instance() {
        throw new IllegalStateException("Measurement runtime is not available in this client");
    }

    public static class Prefs {
        public final Consent consent = new Consent();
        public final CachedId appInstanceId = new CachedId();

        public Consent consent() { return consent; }
    }

    public static class Consent {
        public boolean analyticsStorage = true;

        public boolean isAnalyticsStorageGranted() { return analyticsStorage; }
    }

    public static class CachedId {
        public String value;

        public void set(String id) { value = id; }
    }

    public static class Identity {
        public final AtomicReference<String> appInstanceId = new AtomicReference<>();
    }

    /** Error, warning, info (info, B) and verbose channels; each keeps what it logged. */
    public static class Logger {
        public final Channel error = new Channel(Log.ERROR), warning = new Channel(Log.WARN), info = new Channel(Log.INFO), B = new Channel(Log.INFO), verbose = new Channel(Log.VERBOSE);
    }

    public static class Channel {
        public final int priority;
        public final List<String> messages = new ArrayList<>();

        Channel(int priority) { this.priority = priority; }

        public void log(String message) { add(message); }

        public void logValue(String message, Object value) { add(message + ": " + value); }

        public void logValues(String message, Object first, Object second) { add(message + ": " + first + ", " + second); }

        private synchronized void add(String line) {
            messages.add(line);
            Log.println(priority, "FA", line);
        }
    }

    /** Checks parameter values (String, long, double, boolean) and writes them into bundles. */
    public static class ParamChecker {
        public Object checkValue(String name, Object value) {
            if (value instanceof String || value instanceof Long || value instanceof Double) {
                return value;
            }
            if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
                return ((Number) value).longValue();
            }
            if (value instanceof Float) {
                return ((Float) value).doubleValue();
            }
            if (value instanceof Boolean) {
                return (Boolean) value ? 1L : 0L;
            }
            return null;
        }

        public void putValue(Bundle bundle, String name, Object value) {
            if (value instanceof Long) {
                bundle.putLong(name, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(name, (Double) value);
            } else if (value instanceof String) {
                bundle.putString(name, (String) value);
            }
        }
    }

    /** App id and parameter names as shown in logs. */
    public static class LogFormat {
        public String appId(String appId) { return appId; }

        public String paramName(String name) { return name; }
    }

    /** Flags by name, per app id or for all apps (null). */
    public static class Config {
        public final Map<String, Boolean> flags = new HashMap<>();

        public boolean isEnabled(String appId, String flag) {
            Boolean value = flags.get(flag);
            return value != null && value;
        }
    }
}
