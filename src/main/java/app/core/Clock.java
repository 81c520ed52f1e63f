package app.core;

/** Source of time and handlers. */
public interface Clock {
}
