package events;

import ads.EventCallback;
import ads.EventPayload;
import mediation.ActionHandler;

/** Delivers a payload to the handler's event callback on the handler's thread. */
public class EventRunnable implements Runnable {
    private final ActionHandler handler;
    private final EventPayload payload;

    public EventRunnable(ActionHandler handler, EventPayload payload) {
        this.handler = handler;
        this.payload = payload;
    }

    /**
     * handler.second must hold an EventCallback; anything else throws ClassCastException when run.
     */
    @Override
    public void run() {
        ((EventCallback) handler.second).onEvent(payload);
    }
}
