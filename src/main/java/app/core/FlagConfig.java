package app.core;

import java.util.HashMap;
import java.util.Map;

/** Flag values: an override set by name, else the flag's default. */
public final class FlagConfig {
    public static final FlagConfig INSTANCE = new FlagConfig();

    public final Reader reader = new Reader();

    public static final class Reader {
        public final Map<String, Object> overrides = new HashMap<>();

        /**
         * Unchecked cast: an override of the wrong type fails only where the value is used.
         */
        @SuppressWarnings("unchecked")
        public <T> T get(Flag<T> flag) {
            Object value = overrides.get(flag.name);
            // A stored null counts as unset, so the flag's default comes back.
            return value != null ? (T) value : flag.defaultValue;
        }
    }
}
