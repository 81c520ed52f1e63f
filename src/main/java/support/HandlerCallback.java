package support;

import android.os.Handler;
import android.os.Message;

import app.core.ListenerSet;

import com.google.android.gms.internal.ads.ListenerHolder;

/**
 * Handles the iteration-finished message of a {@link ListenerSet}: each live listener that got
 * events since the last message is told which ones.
 */
public final class HandlerCallback implements Handler.Callback {
    public final ListenerSet set;

    public HandlerCallback(ListenerSet set) {
        this.set = set;
    }

    @Override
    public boolean handleMessage(Message message) {
        for (Object o : set.listeners) {
            ListenerHolder holder = (ListenerHolder) o;
            // Released listeners are skipped, and so is any listener with no events since the last
            // message.
            if (!holder.released && holder.needsIterationFinishedEvent) {
                java.util.Set<Integer> flags = holder.flags.build();
                // Flags are taken and reset before the listener runs, so events raised during the
                // call go to the next message.
                holder.flags = new ListenerHolder.Flags();
                holder.needsIterationFinishedEvent = false;
                set.invoker.invoke(holder.listener, flags);
            }
        }
        // True marks the message as handled, so the Handler does not pass it on.
        return true;
    }
}
