package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The view models' background executor (database reads and writes, paging fetches). */
public final class AppExecutors {

    /**
     * One static pool of three threads, shared by every AppExecutors instance.
     */
    private static final Executor BACKGROUND = Executors.newFixedThreadPool(3);

    public final Executor backgroundExecutor = BACKGROUND;
}
