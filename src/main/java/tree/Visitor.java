package tree;

import runtime.ScriptContext;
import script.Argument;

/** Turns an argument into an interpreter context. */
public interface Visitor {
    /**
     * Given an argument, returns the context the interpreter continues with.
     */
    ScriptContext visit(Argument argument);
}
