/*
 * Byte wrapper that clones on the way in and on the way out, so outside arrays never alias its
 * contents. Equality and hash follow the bytes.
 */
package ads;

import java.util.Arrays;

/** Immutable bytes. */
public final class ByteData {
    private final byte[] bytes;

    public ByteData(byte[] bytes) { this.bytes = bytes.clone(); }

    public byte[] toByteArray() { return bytes.clone(); }

    @Override
    public boolean equals(Object o) { return o instanceof ByteData && Arrays.equals(bytes, ((ByteData) o).bytes); }

    @Override
    public int hashCode() { return Arrays.hashCode(bytes); }
}
