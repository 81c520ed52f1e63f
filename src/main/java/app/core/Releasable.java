package app.core;

/** Marker for what a release task can release. */
public interface Releasable {
}
