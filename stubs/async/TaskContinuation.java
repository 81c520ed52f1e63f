// Stand-in for Google Play services' task Continuation (SDK not served): only the members this project calls.
package async;

public interface TaskContinuation {
    Object toList(PendingTask task);
}
