package app.dispatch;

/** Receives media-source events: period creation, load start/completion/cancel, format data. */
public interface EventService {
    /**
     * Called once a media period of the window has been created.
     */
    void onServiceKeyCreated(int windowIndex, ServiceRegistry.ServiceKey serviceKey);

    /**
     * loadInfo carries the uri and the bytes loaded. mediaData carries the data type and the track
     * type.
     */
    void onStarted(int windowIndex, ServiceRegistry.ServiceKey serviceKey, EventListener loadInfo, EventCallback mediaData);

    void onCompleted(int windowIndex, ServiceRegistry.ServiceKey serviceKey, EventListener loadInfo, EventCallback mediaData);

    void onCanceled(int windowIndex, ServiceRegistry.ServiceKey serviceKey, EventListener loadInfo, EventCallback mediaData);

    /**
     * The media data of a period changed, with no load attached to the event.
     */
    void onCallbackChanged(int windowIndex, ServiceRegistry.ServiceKey serviceKey, EventCallback mediaData);

    /** Where an event comes from: window index and media period. */
    final class EventKey {
        /**
         * The window index, the same value the callbacks receive as windowIndex.
         */
        public final int index;
        public final ServiceRegistry.ServiceKey serviceKey;

        public EventKey(int index, ServiceRegistry.ServiceKey serviceKey) {
            this.index = index;
            this.serviceKey = serviceKey;
        }
    }

    /** Facts of one load: the data spec uri and the bytes loaded so far. */
    final class EventListener {
        public final String uri;
        public final long bytesLoaded;

        public EventListener(String uri, long bytesLoaded) {
            this.uri = uri;
            this.bytesLoaded = bytesLoaded;
        }
    }

    /** The media a load or event is about: data type and track type. */
    final class EventCallback {
        public final int dataType;
        public final int trackType;

        public EventCallback(int dataType, int trackType) {
            this.dataType = dataType;
            this.trackType = trackType;
        }
    }
}
