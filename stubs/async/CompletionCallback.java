// Stand-in for Google Play services' OnCompleteListener (SDK not served): only the members this project calls.
package async;

public interface CompletionCallback {
    void cancelFuture(PendingTask task);
}
