package bitstream;

/** Reads bits, most significant first, from the first byteLimit bytes of data. */
public class BitStream {
    public byte[] data;
    public int byteLimit;
    private int bitPosition;

    /** The third argument only tells this constructor apart; it is not used. */
    public BitStream(byte[] data, int byteLimit, int unused) {
        this.data = data;
        this.byteLimit = byteLimit;
    }

    /** Refills with new data and goes back to the start. */
    public void reset(byte[] data, int byteLimit) {
        this.data = data;
        this.byteLimit = byteLimit;
        this.bitPosition = 0;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            // bitPosition >> 3 picks the byte, and 7 - (bitPosition & 7) the bit from the top: at
            // bitPosition 10 that is byte 1, shift 5, its third bit.
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }

    public void skipBits(int count) {
        // Only moves the cursor; the next read uses the new position.
        bitPosition += count;
    }
}
