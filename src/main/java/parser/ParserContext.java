package parser;

import script.Scope;

/** State of the script interpreter while it runs callbacks. */
public class ParserContext {
    /**
     * Each context gets its own new Scope instance.
     */
    public Scope scope = new Scope();
}
