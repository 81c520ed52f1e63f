package ads;

/** Tracks one load; markDone is called when its future completes. */
public class LoadTracker {
    /**
     * volatile so that done, once set on the future's thread, is seen by other threads.
     */
    public volatile boolean done;

    public static void markDone(LoadTracker tracker) {
        tracker.done = true;
    }
}
