package script;

/** Marker for a registered script event listener. */
public interface ListenerHandle {
}
