package app.core;

/** What a network request delivered: a result or an error, and whether more follows. */
public class AdRequest {
    public Object result;
    public Object error;
    /**
     * True when more deliveries for the same request follow this one.
     */
    public boolean intermediate;
}
