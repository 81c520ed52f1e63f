package app.core;

import java.util.Set;

/** Told, per listener, which events it got since the last time. */
public interface Invoker<T> {
    /**
     * flags holds the event ints this listener got since its last call.
     */
    void invoke(T listener, Set<Integer> flags);
}
