/*
 * Holds fetched bytes by reference; no copy is made.
 */
package ads;

/** Bytes already fetched. */
public class ByteArraySource {
    public final byte[] data;

    public ByteArraySource(byte[] data) { this.data = data; }
}
