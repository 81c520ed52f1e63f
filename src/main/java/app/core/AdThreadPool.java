/*
 * Wraps one Executor in a public, mutable field that callers may replace.
 */
package app.core;

import java.util.concurrent.Executor;

public class AdThreadPool {
    public Executor executor;

    public AdThreadPool(Executor executor) { this.executor = executor; }
}
