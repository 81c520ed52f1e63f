package app.core;

import com.google.android.gms.internal.ads.ListenerHolder;

import java.util.concurrent.CopyOnWriteArraySet;

/** An event queued for a snapshot of the listeners; running it delivers it to each of them. */
public final class QueuedEvent<T> implements Runnable {
    /**
     * Shared with the creator, not copied, so later membership changes still reach run.
     */
    public final CopyOnWriteArraySet<ListenerHolder<T>> holders;
    public final int what;
    public final Event<T> event;

    public QueuedEvent(CopyOnWriteArraySet<ListenerHolder<T>> holders, int what, Event<T> event) {
        this.holders = holders;
        this.what = what;
        this.event = event;
    }

    @Override
    public void run() {
        // The iterator snapshots the set when run starts, so changes during delivery apply next
        // time.
        for (ListenerHolder<T> holder : holders) {
            holder.invoke(what, event);
        }
    }
}
