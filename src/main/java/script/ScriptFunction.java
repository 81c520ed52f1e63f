package script;

import java.util.List;

import runtime.ScriptContext;

/** A script function called with a context and its arguments. */
public interface ScriptFunction {
    /**
     * The context may be shared; copy it before changes that must stay local.
     */
    Argument invoke(ScriptContext context, List<Argument> arguments);
}
