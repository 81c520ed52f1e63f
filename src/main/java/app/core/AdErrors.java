/*
 * Immutable ad error made through the static create factory, with an integer code, a message and
 * an untyped cause, any of which may be null.
 */
package app.core;

/** An ad error: code, message and cause. */
public class AdErrors {
    public final int code;
    public final String message;
    public final Object cause;

    private AdErrors(int code, String message, Object cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public static AdErrors create(int code, String message, Object cause) {
        return new AdErrors(code, message, cause);
    }
}
