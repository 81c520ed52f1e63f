package app.core;

import java.util.ArrayList;
import java.util.function.Consumer;

/** Follows SDK initialization: its ping queue, its listeners and whether it is done. */
public class InitializationMonitor {
    public InitPingQueue pingQueue = new InitPingQueue();
    public final Listeners initListeners = new Listeners();
    /**
     * Starts false.
     */
    public boolean initialized;

    public static class Listeners extends ArrayList<InitListener> {
        /**
         * Calls the action on each listener in list order; an exception stops the remaining calls.
         */
        public void dispatch(Consumer<InitListener> action) {
            forEach(action);
        }
    }
}
