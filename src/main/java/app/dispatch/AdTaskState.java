package app.dispatch;

import androidx.media2.exoplayer.external.metadata.icy.IcyHeaders;
import androidx.media2.exoplayer.external.source.TrackGroupArray;

import seek.SeekInfo;
import util.Gate;

/** State of a progressive media period while it prepares and loads. */
public class AdTaskState {
    public SeekInfo seekInfo;
    public boolean released;
    public boolean prepared;
    public boolean queuesBuilt;
    /**
     * These start as empty arrays, not null, so loops over queues and ids do nothing before
     * preparation.
     */
    public TrackQueue[] trackQueues = new TrackQueue[0];
    public TrackId[] trackIds = new TrackId[0];
    public Gate loadCondition = new Gate();
    public long durationUs;
    public boolean hasAudioOrVideo;
    public IcyHeaders icyHeaders;
    public int dataType;
    public long length;
    public PreparedState preparedState;
    public Object listener;
    public PlaybackPeriod.Callback callback;

    /** Id of one track queue; isIcy marks the queue that carries ICY metadata. */
    public static class TrackId {
        public final int id;
        public final boolean isIcy;

        public TrackId(int id, boolean isIcy) {
            this.id = id;
            this.isIcy = isIcy;
        }
    }

    /** What preparation found: the seek info, the tracks and which of them are audio or video. */
    public static class PreparedState {
        public final SeekInfo seekInfo;
        public final TrackGroupArray tracks;
        /**
         * Holds one flag for each track in tracks. The array is kept as passed, not copied, so
         * later writes to the caller's array show here.
         */
        public final boolean[] audioOrVideo;

        public PreparedState(SeekInfo seekInfo, TrackGroupArray tracks, boolean[] audioOrVideo) {
            this.seekInfo = seekInfo;
            this.tracks = tracks;
            this.audioOrVideo = audioOrVideo;
        }
    }
}
