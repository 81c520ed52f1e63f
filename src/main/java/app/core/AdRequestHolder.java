package app.core;

/** Holds an ad request. */
public class AdRequestHolder {
    /**
     * Held as a plain Object and null until set.
     */
    public Object request;
}
