/*
 * Defers one of three EventService callbacks for a stored event key, listener and callback until
 * whatever runs this Runnable calls run(). The kind value picks the callback, and the key supplies
 * the index and service key passed along with the listener and callback.
 */
package app.dispatch;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 calls onStarted, 1 calls onCompleted, and any other value calls onCanceled; the
     * constructor stores it unchanged.
     */
    public final int kind;
    public final EventService.EventKey key;
    public final EventService service;
    public final EventService.EventCallback callback;
    public final EventService.EventListener listener;

    public DispatchRunnable(EventService.EventKey key, EventService eventService, EventService.EventListener listener, EventService.EventCallback callback, int i) {
        this.kind = i;
        // Every branch stores the same four references, so kind affects only which callback run()
        // makes, and an unlisted kind still builds a usable instance.
        switch (this.kind) {
            case 1:
                this.key = key;
                this.service = eventService;
                this.listener = listener;
                this.callback = callback;
                return;
            case 2:
                this.key = key;
                this.service = eventService;
                this.listener = listener;
                this.callback = callback;
                return;
            default:
                this.key = key;
                this.service = eventService;
                this.listener = listener;
                this.callback = callback;
                return;
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                EventService.EventKey key = this.key;
                EventService eventService = this.service;
                EventService.EventListener eventListener = this.listener;
                EventService.EventCallback callback = this.callback;
                // The key's fields are read when run() executes, so index and serviceKey are the
                // values held at that moment, not at construction.
                eventService.onStarted(key.index, key.serviceKey, eventListener, callback);
                return;
            case 1:
                EventService.EventKey key2 = this.key;
                EventService eventService2 = this.service;
                EventService.EventListener eventListener2 = this.listener;
                EventService.EventCallback callback2 = this.callback;
                eventService2.onCompleted(key2.index, key2.serviceKey, eventListener2, callback2);
                return;
            // Any kind other than 0 or 1, including 2, ends here and cancels.
            default:
                EventService.EventKey key3 = this.key;
                EventService eventService3 = this.service;
                EventService.EventListener eventListener3 = this.listener;
                EventService.EventCallback callback3 = this.callback;
                eventService3.onCanceled(key3.index, key3.serviceKey, eventListener3, callback3);
                return;
        }
    }
}
