package app.core;

import android.util.SparseArray;

import com.google.android.gms.internal.ads.SampleFormat;

import util.Gate;

/** State of an ads media period while it prepares and loads. */
public class AdLoaderTask {
    public boolean released;
    public boolean prepared;
    public boolean tracksReady;
    public MediaInfo mediaInfo;
    /**
     * Indexed by int key; the format of each Sample stays null until it is known.
     */
    public SparseArray<Sample> samples = new SparseArray<>();
    public Gate condition = new Gate();
    public boolean[] mediaTrackFlags;
    public boolean[] enabledFlags;
    public long duration;
    public boolean hasMediaTrack;
    public AdAdapterGroup trackGroups;
    public AdTaskRunner runner;
    public Callback callback;

    /**
     * continueLoading asks for more loading; onPrepared passes on the task once it is prepared.
     */
    public interface Callback {
        void continueLoading(AdLoaderTask task);

        void onPrepared(AdLoaderTask task);
    }

    /** Duration and seekability of the media. */
    public interface MediaInfo {
        long getDuration();

        boolean evaluate();
    }

    /** Sample queue of one track; its format is null until known. */
    public static class Sample {
        /**
         * Null until the format of the track is known; callers read it through getFormat().
         */
        public SampleFormat format;

        public SampleFormat getFormat() { return format; }
    }
}
