package events;

/** Marker for the target of custom-event notifications. */
public interface EventTarget {
}
