// Stand-in for Google Play services' Tasks (SDK not served): only the members this project calls.
package async;

public final class TaskResults {
    private TaskResults() {
    }

    /** A task already completed with the given result. */
    public static PendingTask completed(Object result) {
        PendingTask task = new PendingTask();
        task.setResult(result);
        return task;
    }
}
