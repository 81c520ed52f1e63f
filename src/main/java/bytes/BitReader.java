package bytes;

import bitstream.BitStream;

/** Reads bytes from an array. */
public class BitReader {
    private final byte[] data;
    private int position;

    public BitReader(byte[] data) { this.data = data; }

    /**
     * The & 0xFF mask gives 0 to 255 instead of a signed byte.
     */
    public int readUnsignedByte() { return data[position++] & 0xFF; }

    public void skipBytes(int count) { position += count; }

    public int bytesLeft() { return data.length - position; }

    /** Copies the next count bytes into the bit stream and rewinds it. */
    public void readInto(BitStream stream, int count) {
        // The stream's array is reused when big enough; byteLimit then marks how many bytes in it
        // are valid.
        byte[] bytes = stream.data.length >= count ? stream.data : new byte[count];
        System.arraycopy(data, position, bytes, 0, count);
        position += count;
        stream.reset(bytes, count);
    }
}
