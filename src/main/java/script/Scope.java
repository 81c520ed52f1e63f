package script;

import java.util.HashMap;
import java.util.Map;

/** Variables of a script scope; clone() takes a snapshot. */
public class Scope {
    public final Map<String, Object> variables = new HashMap<>();

    @Override
    public Scope clone() {
        // The snapshot is shallow: a new map holding the same value objects.
        Scope copy = new Scope();
        copy.variables.putAll(variables);
        return copy;
    }
}
