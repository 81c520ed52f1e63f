// Stand-in for the Ads SDK's bundled ExoPlayer listener holder (obfuscated, not served): the
// listener a, the flags of the events it got since the last iteration-finished call (b), whether
// that call is due (c) and whether it is released (d).
package com.google.android.gms.internal.ads;

import app.core.Event;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public final class ListenerHolder<T> {
    public final T a;
    public Flags b = new Flags();
    public boolean c;
    public boolean d;

    public ListenerHolder(T listener) {
        this.a = listener;
    }

    public void invoke(int what, Event<T> event) {
        if (d) {
            return;
        }
        if (what != -1) {
            b.flags.add(what);
        }
        c = true;
        event.invoke(a);
    }

    public static final class Flags {
        final Set<Integer> flags = new TreeSet<>();

        public Set<Integer> d() {
            return Collections.unmodifiableSet(new TreeSet<>(flags));
        }
    }
}
