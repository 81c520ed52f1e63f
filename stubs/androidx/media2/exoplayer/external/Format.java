// Stand-in for media2-exoplayer's Format (SDK not served): only the members this project calls.
package androidx.media2.exoplayer.external;

/** A media format; here only passed through to a codec's support check. */
public class Format {
    public Format() {
    }
}
