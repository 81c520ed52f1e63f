/*
 * Holds a static, replaceable background AdThreadPool that wraps a single-thread executor.
 */
package app.core;

import java.util.concurrent.Executors;

public final class AdExecutors {
    private AdExecutors() {}

    public static Object background = new AdThreadPool(Executors.newSingleThreadExecutor());
}
