// Stand-in for media2-exoplayer's MediaCodecUtil (SDK not served): only the members this project calls.
package codec;

import java.util.regex.Pattern;

public final class CodecUtil {
    /** A codec profile number, optionally after one non-digit. */
    public static final Pattern CODEC_PATTERN = Pattern.compile("^\\D?(\\d+)$");

    private CodecUtil() {
    }

    /** Scores a codec candidate. */
    public interface ScoreProvider {
        int tryMatch(Object candidate);
    }

    /** Thrown when the codecs cannot be queried. */
    public static class QueryException extends Exception {
        public QueryException(String message) {
            super(message);
        }
    }
}
