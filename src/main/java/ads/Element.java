package ads;

/** Supplies one element (or, as a collection input, a collection of elements). */
public interface Element {
    /**
     * A collection input must return a Collection, because ElementLists casts it.
     */
    Object get();
}
