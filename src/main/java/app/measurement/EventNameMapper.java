package app.measurement;

import java.util.HashMap;
import java.util.Map;

/** Public names of the internal ("_"-prefixed) event names. */
public final class EventNameMapper {
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("_ai", "ad_impression");
        NAMES.put("_cmp", "campaign_details");
        NAMES.put("_e", "user_engagement");
        NAMES.put("_f", "first_open");
        NAMES.put("_s", "session_start");
        NAMES.put("_vs", "screen_view");
    }

    private EventNameMapper() {}

    /** The public name, or null when the name has none. */
    public static String mapName(String name) {
        // Names not in the table, including names that are already public such as "first_open",
        // give null, so the caller must keep the original.
        return NAMES.get(name);
    }
}
