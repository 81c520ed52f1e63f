// Stand-in for an unidentified SDK's task state (not served): only its completion callback type.
package support;

import results.TaskResult;

public class AdTaskState {
    public abstract static class Callback {
        public abstract void onComplete(TaskResult result);
    }
}
