// Stand-in for Google Play services' Tasks (SDK not served): only the members this project calls.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    /** A task already completed with the given result. */
    public static Task forResult(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }
}
