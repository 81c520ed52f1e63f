package runtime;

import java.util.HashMap;
import java.util.Map;

import script.Argument;

/** Interpreter context: named values, copied before a change that must not reach the original. */
public class ScriptContext {
    public final Map<String, Argument> values = new HashMap<>();

    public ScriptContext copy() {
        ScriptContext copy = new ScriptContext();
        // Shallow copy: names added later stay local, but the Argument objects are shared with the
        // original.
        copy.values.putAll(values);
        return copy;
    }

    public void set(String name, Argument value) {
        values.put(name, value);
    }
}
