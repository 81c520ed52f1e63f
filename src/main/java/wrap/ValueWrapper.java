package wrap;

/** Wraps one value to pass it across an interface boundary. */
public class ValueWrapper<T> {
    /**
     * The reference is final, but the wrapped object itself can still change.
     */
    public final T value;

    public ValueWrapper(T value) { this.value = value; }
}
