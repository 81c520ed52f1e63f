// Stand-in for media2-exoplayer's MediaCodecInfo (SDK not served): only the members this project calls.
package codec;

import androidx.media2.exoplayer.external.Format;

/** One decoder on the device. */
public interface CodecInfo {
    boolean supports(Format format) throws CodecUtil.QueryException;
}
