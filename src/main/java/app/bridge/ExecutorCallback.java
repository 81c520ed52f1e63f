/*
 * When an ad task completes, whatever its result, queues a ContextRunnable built from the stored
 * context and owner on the owner's single-thread executor.
 */
package app.bridge;

import android.content.Context;

import results.TaskResult;
import support.AdTaskState;
import support.ContextRunnable;
import app.util.ThreadPools;

public class ExecutorCallback extends AdTaskState.Callback {
  public final Context context;
  public final ThreadPools owner;

  @Override
  public void onComplete(TaskResult adError){
    owner.singleThreadExecutor.execute(new ContextRunnable(context, owner));
  }

  public ExecutorCallback(ThreadPools owner, Context context) {
    this.owner = owner;
    this.context = context;
  }
}
