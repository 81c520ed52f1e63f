package script;

import parser.ParserContext;

/** The argument handed to each script callback: a view of the parser context. */
public class ArgumentList implements Argument {
    public final ParserContext context;

    public ArgumentList(ParserContext context) { this.context = context; }

    /**
     * Never a number, so any numeric use of this list yields NaN.
     */
    @Override
    public Double numberValue() { return Double.NaN; }
}
