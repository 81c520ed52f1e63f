package app.core;

import java.util.Iterator;

/** An iterator whose remove() is unsupported. */
public abstract class ReadOnlyIterator<E> implements Iterator<E> {
}
