// Stand-in for media2-exoplayer's IcyHeaders (artifact not served): the bitrate, -1 if unset.
package androidx.media2.exoplayer.external.metadata.icy;

import androidx.media2.exoplayer.external.metadata.Metadata;

public final class IcyHeaders implements Metadata.Entry {
    public final int bitrate;

    public IcyHeaders(int bitrate) { this.bitrate = bitrate; }
}
