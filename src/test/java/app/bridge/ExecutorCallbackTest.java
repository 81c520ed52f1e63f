/*
 * Checks that ExecutorCallback, when a task completes, hands exactly one ContextRunnable to the
 * executor of ThreadPools. That runnable carries the given context and the pools themselves.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.util.ThreadPools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import results.TaskResult;
import support.ContextRunnable;

@RunWith(RobolectricTestRunner.class)
public class ExecutorCallbackTest {

    @Test
    public void completionQueuesAContextRunnableOnTheSingleThreadExecutor() {
        List<Runnable> queued = new ArrayList<>();
        // This executor only records runnables, so the queued work can be inspected instead of
        // run.
        ThreadPools pools = new ThreadPools(queued::add);
        Context context = RuntimeEnvironment.getApplication();
        new ExecutorCallback(pools, context).onComplete(new TaskResult());
        assertEquals(1, queued.size());
        ContextRunnable runnable = (ContextRunnable) queued.get(0);
        assertSame(context, runnable.context);
        assertSame(pools, runnable.owner);
    }
}
