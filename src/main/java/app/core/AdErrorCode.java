/*
 * Immutable wrapper around one integer ad error code.
 */
package app.core;

public class AdErrorCode {
    public final int code;

    public AdErrorCode(int code) { this.code = code; }
}
