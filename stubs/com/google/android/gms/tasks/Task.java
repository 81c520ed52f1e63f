// Stand-in for Google Play services' Task (SDK not served): only the members this project calls.
package com.google.android.gms.tasks;

/** A task result; complete once a result has been set. */
public class Task {
    private boolean complete;
    private Object result;

    void setResult(Object result) {
        this.result = result;
        this.complete = true;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Unlike the real Task, no failure or cancellation state exists.
     */
    public Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        return result;
    }
}
