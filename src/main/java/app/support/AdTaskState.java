package app.support;

/** Marker for the state object a task set is kept for. */
public class AdTaskState {
}
