/*
 * Splits a sequence with Guava's Splitter on the strategy's separator, trims both ends of each
 * part with the splitter's first matcher, and hands the parts out one at a time.
 */
package app.core;

import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;

import java.util.Iterator;

import ads.ParserWrapper;
import mediation.ActionHandler;

/** Splits at each separator character, trimming each part with the splitter's trimmer. */
public class SplitIterator implements Iterator<String> {
    private final Iterator<String> parts;

    public SplitIterator(ParserWrapper strategy, ActionHandler splitter, CharSequence sequence) {
        // Empty parts are kept because nothing omits them, and splitter.first must be a
        // CharMatcher or the cast throws.
        parts = Splitter.on(strategy.separator).trimResults((CharMatcher) splitter.first).split(sequence).iterator();
    }

    @Override
    public boolean hasNext() { return parts.hasNext(); }

    @Override
    public String next() { return parts.next(); }
}
