package wrap;

/** Marker for objects handed to the global object handler. */
public interface Wrapped {
}
