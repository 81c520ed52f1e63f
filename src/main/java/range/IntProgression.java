package range;

import java.util.Iterator;

/**
 * The ints from first, stepping by step, up to last (down to it for a negative step). last is
 * moved to the last value the steps reach, so iteration ends on it.
 */
public class IntProgression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int start, int endInclusive, int step) {
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 0, end 10, step 3 gives 10 - mod(1 - 0, 3) = 9; with start 1 the
            // difference is 0, so last stays 10.
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    private static int mod(int a, int b) {
        int m = a % b;
        // Floor remainder: mod(-1, 3) is 2, where % gives -1.
        return m >= 0 ? m : m + b;
    }
}
