package tree;

import runtime.Context2;
import script.Argument;

/** Turns an argument into an interpreter context. */
public interface Visitor {
    Context2 visit(Argument argument);
}
