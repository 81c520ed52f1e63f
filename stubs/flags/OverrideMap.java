// Stand-in for Google Play services' Phenotype flag override map (SDK not served): only the members this project calls.
package flags;

import java.util.HashMap;
import java.util.Map;

/** Flag values per package and flag name. */
public class OverrideMap {
    private final HashMap<String, Map<String, String>> overrides;

    public OverrideMap(HashMap<String, Map<String, String>> overrides) {
        this.overrides = overrides;
    }

    /** The override for one flag of a package, or null. */
    public String get(String packageName, String flag) {
        Map<String, String> flags = overrides.get(packageName);
        return flags == null ? null : flags.get(flag);
    }
}
