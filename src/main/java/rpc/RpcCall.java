package rpc;

/** One pending RPC: completed once, by a result or an error. */
public class RpcCall {
    public Exception error;
    private boolean complete;

    /** Returns true only if this call completed the RPC. */
    public synchronized boolean completeWithError(Exception e) {
        // Only the first completion counts; later calls leave error as it is and return false.
        if (complete) {
            return false;
        }
        complete = true;
        error = e;
        return true;
    }

}
