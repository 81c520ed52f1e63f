package app.core;

/** The event time of an analytics event: the media period it belongs to, or null for none. */
public final class Action {
    /**
     * Null when the event belongs to no media period.
     */
    public final AdItem item;

    public Action(AdItem item) {
        this.item = item;
    }
}
