package handles;

/** Marker for a handle kept by a lock holder. */
public interface LockHandle {
}
