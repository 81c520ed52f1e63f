package script;

import java.util.List;

import runtime.Context2;

/** A script function called with a context and its arguments. */
public interface ScriptFunction {
    Argument invoke(Context2 context, List<Argument> arguments);
}
