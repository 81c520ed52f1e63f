package helper;

/** Follows the current activity; update() re-reads it. */
public interface ActivityHelper {
    void update();

    /**
     * Listeners are called through notifyChanged; there is no registration method here.
     */
    interface ActivityHelperListener {
        void notifyChanged();
    }
}
