// Stand-in for media2-exoplayer's TrackGroup (artifact not served): formats of one group.
package androidx.media2.exoplayer.external.source;

import androidx.media2.exoplayer.external.Format;

public final class TrackGroup {
    public final Format[] formats;

    /**
     * This stub accepts zero formats, unlike the library's TrackGroup, which rejects an empty
     * array.
     */
    public TrackGroup(Format... formats) { this.formats = formats; }
}
