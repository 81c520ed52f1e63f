package app.core;

/** A named key template: the key format and the output prefix type (1 TINK, 3 RAW). */
public final class KeyFormat<T> {
    public final T format;
    /**
     * Stored as a bare int; nothing here limits it to known types.
     */
    public final int outputPrefixType;

    public KeyFormat(T format, int outputPrefixType) {
        this.format = format;
        this.outputPrefixType = outputPrefixType;
    }
}
