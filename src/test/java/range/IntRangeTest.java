/*
 * Checks that IntRange iterates from first to last inclusive and that every empty range is equal
 * to IntRange.EMPTY, with matching hash and string forms. Also checks that IntProgression stops at
 * the last value the step reaches, in either direction, and that its iterator throws once
 * exhausted.
 */
package range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntRangeTest {

    private static List<Integer> values(Iterable<Integer> progression) {
        List<Integer> out = new ArrayList<>();
        for (int i : progression) {
            out.add(i);
        }
        return out;
    }

    @Test
    public void rangeIteratesInclusivelyAndEmptyRangesAreEqual() {
        IntRange range = new IntRange(2, 5);
        assertEquals(Arrays.asList(2, 3, 4, 5), values(range));
        // 31 * 2 + 5 = 67, so the hash is built from first and last.
        assertEquals(67, range.hashCode());
        assertEquals("2..5", range.toString());
        assertEquals(new IntRange(2, 5), range);
        assertNotEquals(new IntRange(2, 6), range);
        assertTrue(IntRange.EMPTY.equals(new IntRange(9, 3)));
        // Every empty range hashes to -1, whatever its bounds, consistent with being equal to
        // EMPTY.
        assertEquals(-1, new IntRange(9, 3).hashCode());
        assertTrue(values(IntRange.EMPTY).isEmpty());
    }

    @Test
    public void progressionIteratorStepsToTheAlignedLastAndThenThrows() {
        // With step 4 from 1, the last value reached is 9, so 10 is never produced.
        assertEquals(Arrays.asList(1, 5, 9), values(new IntProgression(1, 10, 4)));
        assertEquals(Arrays.asList(10, 7, 4, 1), values(new IntProgression(10, 0, -3)));
        IntProgressionIterator it = new IntProgressionIterator(3, 3, 1);
        assertEquals(3, it.nextInt());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::nextInt);
        // A start above the end with a positive step yields nothing.
        assertFalse(new IntProgressionIterator(5, 3, 1).hasNext());
    }
}
