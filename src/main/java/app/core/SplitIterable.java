/*
 * Makes a splitter's output usable in a for-each loop: each call to iterator() hands the stored
 * sequence to the splitter's iterator method and returns what that gives.
 */
package app.core;

import java.util.Iterator;

import mediation.ActionHandler;

/** The parts of a sequence split by a splitter. */
public class SplitIterable implements Iterable<String> {
    private final ActionHandler splitter;
    private final CharSequence sequence;

    public SplitIterable(ActionHandler splitter, CharSequence sequence) {
        this.splitter = splitter;
        this.sequence = sequence;
    }

    @Override
    public Iterator<String> iterator() {
        return splitter.iterator(sequence);
    }
}
