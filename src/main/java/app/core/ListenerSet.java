/*
 * Keeps listeners in a copy-on-write set and delivers events in a fixed order. queueEvent adds the
 * event to pendingEvents, together with a snapshot of the current listeners. flushEvents moves the
 * pending events into queuedEvents and runs them in order. A flush started while another flush is
 * still running only appends, so events queued from inside a listener run after the current one.
 * release marks every entry, sends any remaining flags and drops all listeners.
 */
package app.core;

import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSet<T> {
	public final Clock clock;
	public final HandlerWrapper handler;
    public final CopyOnWriteArraySet<com.google.android.gms.internal.ads.ListenerHolder<T>> listeners;
    public final Invoker<T> invoker;
    public final ArrayDeque<Runnable> queuedEvents;
    public final ArrayDeque<Runnable> pendingEvents;
    /**
     * Once set by release, add ignores new listeners.
     */
    public boolean released;

    public ListenerSet(CopyOnWriteArraySet<com.google.android.gms.internal.ads.ListenerHolder<T>> cOWA, Looper looper, Clock clock, Invoker<T> invoker) {
    	this.clock = clock;
        listeners = cOWA;
        this.invoker = invoker;
        queuedEvents = new ArrayDeque();
        pendingEvents = new ArrayDeque();
        support.HandlerCallback callback = new support.HandlerCallback(this);
        handler = ((ClockImpl)clock).createHandler(looper, callback);
    }

    public final void add(T t) {
        if (!released) {
            Objects.requireNonNull(t);
            listeners.add(new com.google.android.gms.internal.ads.ListenerHolder<>(t));
        }
    }

    public final void remove(T t) {
        for (com.google.android.gms.internal.ads.ListenerHolder<T> entry : listeners) {
            // Every entry equal to t is removed. Before removal, any flags it has gathered are
            // delivered through the invoker when needsIterationFinishedEvent is set.
            if (!entry.listener.equals(t)) continue;
            entry.released = true;
            if (entry.needsIterationFinishedEvent) {
                invoker.invoke(entry.listener, entry.flags.build());
            }
            listeners.remove(entry);
        }
    }

    public final void queueEvent(int what, final Event<T> event) {
        // Taking a snapshot means listeners added or removed after queueing do not change who
        // receives this event.
        final CopyOnWriteArraySet<com.google.android.gms.internal.ads.ListenerHolder<T>> set = new CopyOnWriteArraySet<>(listeners);
        pendingEvents.add(new QueuedEvent(set, what, event));
    }

    public final void flushEvents() {
        if (pendingEvents.isEmpty()) {
            return;
        }
        // Message 0 is posted only if none is pending, so repeated flushes do not stack messages.
        if (!((HandlerImpl)handler).handler.hasMessages(0)) {
            ((HandlerImpl)handler).obtainMessage(0).sendToTarget();
        }
        // For example, if event A is running and queues then flushes B, queuedEvents still holds
        // A, so B is appended and this call returns; the outer loop then runs B after A.
        boolean bl = !queuedEvents.isEmpty();
        queuedEvents.addAll(pendingEvents);
        pendingEvents.clear();
        if (bl) {
            return;
        }
        while (!queuedEvents.isEmpty()) {
            // The event is removed only after it has run, which keeps queuedEvents non-empty
            // during a run and makes nested flushes take the early return.
            queuedEvents.peekFirst().run();
            queuedEvents.removeFirst();
        }
    }

    public final void release() {
        for (com.google.android.gms.internal.ads.ListenerHolder<T> entry : listeners) {
            final Invoker<T> invoker = this.invoker;
            entry.released = true;
            if (!entry.needsIterationFinishedEvent) {
                continue;
            }
            invoker.invoke(entry.listener, entry.flags.build());
        }
        listeners.clear();
        released = true;
    }
}
