package ads;

/** Callback of a future: a result, or the failure. */
public interface ResultCallback {
    /**
     * dispatchMessage gets the result, and onFailure2 gets the failure instead.
     */
    void dispatchMessage(Object result);

    void onFailure2(Throwable failure);
}
