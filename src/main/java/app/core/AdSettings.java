package app.core;

/** The player as seen by the queue tracker: its item and state. */
public class AdSettings {
    public AdItem currentItem;
    public Object state;

    /**
     * Returns the state field unchanged, which may be null.
     */
    public Object currentState() { return state; }
}
