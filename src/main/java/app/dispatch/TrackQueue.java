package app.dispatch;

import androidx.media2.exoplayer.external.Format;

/** Sample queue of one track; its format is null until the extractor reports it. */
public class TrackQueue {
    public Format format;

    /**
     * Callers must handle null, since the format is set only once it is reported.
     */
    public Format getFormat() { return format; }
}
