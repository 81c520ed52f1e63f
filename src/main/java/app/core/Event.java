package app.core;

/** An event that can be delivered to one listener. */
public interface Event<T> {
    /**
     * Called once for each listener that is to get the event.
     */
    void invoke(T listener);
}
