package util;

/** Number conversions of the script interpreter. */
public final class Numbers {
    private Numbers() {}

    /** Truncates toward zero; NaN and null give 0, infinities saturate. */
    public static int toInt(Double value) {
        // The narrowing cast gives the documented rules: -2.7 becomes -2, NaN 0, +Infinity
        // Integer.MAX_VALUE.
        return value == null ? 0 : (int) value.doubleValue();
    }
}
