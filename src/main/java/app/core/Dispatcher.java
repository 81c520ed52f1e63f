package app.core;

import java.util.concurrent.Executor;

/** Runs a listener on the given executor once the work it stands for is done. */
public interface Dispatcher {
    /**
     * The given executor decides which thread the runnable runs on.
     */
    void execute(Runnable runnable, Executor executor);
}
