package runtime;

import java.util.HashMap;
import java.util.Map;

import script.Argument;

/** Interpreter context: named values, copied before a change that must not reach the original. */
public class Context2 {
    public final Map<String, Argument> values = new HashMap<>();

    public Context2 copy() {
        Context2 copy = new Context2();
        copy.values.putAll(values);
        return copy;
    }

    public void set(String name, Argument value) {
        values.put(name, value);
    }
}
