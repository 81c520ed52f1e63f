// Stand-in for an unidentified SDK's context-bound runnable (not served). What the SDK does when it
// runs is not known, so the stand-in only keeps its context and owner.
package support;

import android.content.Context;

import app.util.ThreadPools;

public class ContextRunnable implements Runnable {
    public final Context context;
    public final ThreadPools owner;

    public ContextRunnable(Context context, ThreadPools owner) {
        this.context = context;
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
