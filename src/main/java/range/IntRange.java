/*
 * A closed integer range with step 1 that is empty when first exceeds last; all empty ranges are
 * equal and share hash code -1.
 */
package range;

public final class IntRange extends IntProgression {
    /**
     * The canonical empty range, since 1 > 0.
     */
    public static final IntRange EMPTY = new IntRange(1, 0);
    public static final IntRange NULL = null;

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (!(other instanceof IntRange)) {
            return false;
        }
        // Bounds are compared only when at least one side is non-empty.
        if (!(isEmpty() && ((IntRange)other).isEmpty())) {
            if (!(first == ((IntRange)other).first && this.last == ((IntRange)other).last)) {
                isEqual = false;
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, 2..5 hashes to 2*31+5 = 67.
        return first * 31 + last;
    }

    @Override
    public boolean isEmpty() {
        return first > last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
