package app.dispatch;

/** Identifies the media periods that load events refer to. */
public final class ServiceRegistry {
    /**
     * Only a holder for the key type, so it cannot be instantiated.
     */
    private ServiceRegistry() {}

    /** Id of one media period within its window. */
    public static final class ServiceKey {
        public final Object periodUid;
        public final long windowSequenceNumber;

        /**
         * A period is identified by its uid together with the window sequence number.
         */
        public ServiceKey(Object periodUid, long windowSequenceNumber) {
            this.periodUid = periodUid;
            this.windowSequenceNumber = windowSequenceNumber;
        }
    }
}
