package ads;

import com.google.common.base.CharMatcher;

/** A split strategy on a separator, or a parser of one key format. */
public class ParserWrapper {
    public final CharMatcher separator;
    public final KeyTypeHandler.KeyFormat format;

    /**
     * Exactly one of separator and format is set; the other stays null.
     */
    public ParserWrapper(CharMatcher separator) {
        this.separator = separator;
        this.format = null;
    }

    public ParserWrapper(KeyTypeHandler.KeyFormat format) {
        this.separator = null;
        this.format = format;
    }

    public ProtoMessage parse(ByteData data) throws ProtoParseException {
        // Only a wrapper built with a format can parse, because format is null otherwise.
        return format.parser.parse(data);
    }
}
