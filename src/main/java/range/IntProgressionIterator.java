/*
 * Walks an arithmetic integer progression from first toward last by step and yields last as the
 * final value.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int last;
    public boolean hasMore;
    public int next;
    public final int step;

    public IntProgressionIterator(int first, int last, int step) {
        boolean notEmpty = true;
        this.step = step;
        this.last = last;
        // Empty when stepping the wrong way: first 5, last 3, step 1 yields nothing, and a step of
        // 0 or less counts as descending.
        if (step <= 0 ? first < last : first > last) {
            notEmpty = false;
        }
        this.hasMore = notEmpty;
        this.next = !this.hasMore ? last : first;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // Stops on reaching last: 1..3 by 1 returns 1, 2, 3 and then clears hasMore, and any
        // further call throws.
        if (value == this.last) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return value;
    }
}
