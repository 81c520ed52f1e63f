package app.core;

/** Gives the current options. */
public interface Source {
    /**
     * Results may change between calls, since it gives the current options.
     */
    AdOptions getSource();
}
