/*
 * Forwards each execute call, unchanged, to the Dispatcher that was fixed at construction.
 */
package app.core;

import java.util.Objects;
import java.util.concurrent.Executor;

public class DelegatingExecutor extends BaseExecutor implements Dispatcher {

    public final Dispatcher delegate;

    public DelegatingExecutor(final Dispatcher dispatcher) {
        // A null dispatcher fails here with NullPointerException instead of at the first execute
        // call.
        Objects.requireNonNull(dispatcher);
        delegate = dispatcher;
    }

    @Override
    public final void execute(final Runnable runnable, final Executor executor) {
        delegate.execute(runnable, executor);
    }
}
