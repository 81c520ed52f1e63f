// Stand-in for media2-exoplayer's TrackGroupArray (artifact not served).
package androidx.media2.exoplayer.external.source;

public final class TrackGroupArray {
    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup... groups) { this.groups = groups; }
}
