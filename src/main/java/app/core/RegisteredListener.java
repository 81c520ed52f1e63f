package app.core;

/** Marker for listeners kept in the ListenerRegistry. */
public interface RegisteredListener {
}
