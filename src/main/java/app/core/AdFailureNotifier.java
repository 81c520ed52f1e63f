package app.core;

/** Reports a failed load through its owner's listener. */
public class AdFailureNotifier {
    /**
     * Made together with this notifier; its listener stays null until set.
     */
    public FailedLoadNotifier owner = new FailedLoadNotifier();
}
