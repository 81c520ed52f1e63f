package app.core;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Two JSON objects are equal when both are null or their texts are equal. */
    public static boolean isEqual(JSONObject a, JSONObject b) {
        if (a == null || b == null) {
            return a == b;
        }
        // Compares the serialized text, so key order and number format affect the result.
        return a.toString().equals(b.toString());
    }
}
