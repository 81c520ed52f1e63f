package reedsolomon;

/**
 * The Galois field GF(size), size a power of two, built from a primitive polynomial; generatorBase
 * is the first exponent of the Reed-Solomon generator. (ZXing's GenericGF keeps its tables and
 * arithmetic package-private, so they are built here.)
 */
public final class GaloisField {
    /** The QR code field: x^8 + x^4 + x^3 + x^2 + 1, generator base 0. */
    public static final GaloisField QR_CODE_FIELD_256 = new GaloisField(0x011D, 256, 0);

    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zero;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            // Past the field's range, x is reduced by the primitive polynomial, and the mask keeps
            // it below size.
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        // expTable[size - 1] wraps back to 1, so it is skipped to keep log(1) at 0; logTable[0] is
        // never read.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example: 2 * 2 gives expTable[(1 + 1) % 255] = 4, because exponents wrap at size - 1.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
