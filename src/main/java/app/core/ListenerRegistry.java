/*
 * Keeps registered listeners in a copy-on-write set, so each listener is held at most once.
 */
package app.core;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ListenerRegistry {
    public final Set<RegisteredListener> listeners = new CopyOnWriteArraySet<>();
}
