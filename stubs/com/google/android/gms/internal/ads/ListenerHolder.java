// Stand-in for the Ads SDK's bundled ExoPlayer listener holder (obfuscated, not served): the
// listener, the flags of the events it got since the last iteration-finished call, whether
// that call is due and whether it is released.
package com.google.android.gms.internal.ads;

import app.core.Event;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class ListenerHolder<T> {
    public final T listener;
    public Flags flags = new Flags();
    public boolean needsIterationFinishedEvent;
    public boolean released;

    public ListenerHolder(T listener) {
        this.listener = listener;
    }

    public void invoke(int what, Event<T> event) {
        if (released) {
            return;
        }
        if (what != -1) {
            flags.flags.add(what);
        }
        needsIterationFinishedEvent = true;
        event.invoke(listener);
    }

    public static final class Flags {
        final Set<Integer> flags = new TreeSet<>();

        public Set<Integer> build() {
            return Collections.unmodifiableSet(new TreeSet<>(flags));
        }
    }
}
