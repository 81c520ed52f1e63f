/*
 * Static factory for ParamBuilder; the class itself cannot be instantiated.
 */
package app.analytics;

/** One event parameter. */
public final class Param {
    private Param() {}

    public static ParamBuilder newBuilder() {
        return new ParamBuilder();
    }
}
