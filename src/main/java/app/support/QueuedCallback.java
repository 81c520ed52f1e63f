package app.support;

/** A callback call kept for later: the callback and its two arguments. */
public class QueuedCallback {

    public interface Callback {
        void deliver(Object first, Object second);
    }

    public final Callback callback;
    public final Object first;
    public final Object second;

    /**
     * The arguments are held as given and passed to deliver unchanged.
     */
    public QueuedCallback(Callback callback, Object first, Object second) {
        this.callback = callback;
        this.first = first;
        this.second = second;
    }
}
