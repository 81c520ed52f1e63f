package app.core;

import java.util.Map;

/** Receives a map of flag names to values. */
public interface OptOutCallback {
    /**
     * The map is raw, so keys and values arrive unchecked as Object.
     */
    void onFlags(Map map);
}
