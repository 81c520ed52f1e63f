package app.dispatch;

/** A period of media being played. */
public interface PlaybackPeriod {
    /** Told when the period is prepared and when it asks to load more. */
    interface Callback {
        /**
         * Both calls pass the period's state object, not the period itself.
         */
        void onPrepared(AdTaskState period);

        void onLoadRequested(AdTaskState period);
    }
}
