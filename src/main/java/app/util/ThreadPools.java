package app.util;

import java.util.concurrent.Executor;

/** The executors work is queued on. */
public class ThreadPools {
    /**
     * Callers supply the executor; this class only holds it.
     */
    public final Executor singleThreadExecutor;

    public ThreadPools(Executor singleThreadExecutor) {
        this.singleThreadExecutor = singleThreadExecutor;
    }
}
