/*
 * Classifies a MIME type as audio or video by the text before its first slash.
 */
package util;

/** MIME type checks by top-level type. */
public final class MimeTypeUtil {
    private MimeTypeUtil() {}

    public static boolean isAudio(String mimeType) { return "audio".equals(topLevelType(mimeType)); }

    public static boolean isVideo(String mimeType) { return "video".equals(topLevelType(mimeType)); }

    private static String topLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        // For "video/mp4" the slash is at 5, giving "video". A type without a slash, or null,
        // yields null, so both checks return false.
        return slash == -1 ? null : mimeType.substring(0, slash);
    }
}
