package ads;

/** Receives the events posted through a handler. */
public interface EventCallback {
    /**
     * Gets each posted event's name and data together.
     */
    void onEvent(EventPayload payload);
}
