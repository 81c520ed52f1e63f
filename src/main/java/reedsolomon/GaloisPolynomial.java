/*
 * Represents polynomials over a GaloisField as coefficient arrays, highest degree first. The
 * constructor normalizes them so the first coefficient is nonzero unless the polynomial is zero.
 * isZero, getDegree and getCoefficient depend on that form. multiplyByMonomial and addOrSubtract
 * build new arrays and pass them back through the constructor, so their results are normalized
 * too.
 */
package reedsolomon;

/**
 * A polynomial over a GaloisField, coefficients from the highest degree down; leading zero
 * coefficients are dropped, so the zero polynomial is {0}. (ZXing's own polynomial class is
 * package-private.)
 */
public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        // An empty array has no degree, so it is rejected.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        // The scan stops at the last element, so all-zero input such as {0,0,0} keeps one 0 and
        // becomes the zero polynomial.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        int[] kept = new int[coefficients.length - first];
        System.arraycopy(coefficients, first, kept, 0, kept.length);
        this.coefficients = kept;
    }

    public boolean isZero() { return coefficients[0] == 0; }

    public int getDegree() { return coefficients.length - 1; }

    /**
     * Degree counts from the end of the array: for {3,0,5}, degree 0 gives 5 and degree 2 gives 3.
     */
    public int getCoefficient(int degree) { return coefficients[coefficients.length - 1 - degree]; }

    public GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.zero;
        }
        // The extra trailing slots stay 0, which shifts every term up: {1,2} times 3x^2 gives
        // {1·3, 2·3, 0, 0}, with field multiplication.
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPolynomial(field, product);
    }

    /** Sum and difference are the same in characteristic 2: the coefficients are XORed. */
    public GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // Adding zero returns the other operand itself, not a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] longer = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
        int[] shorter = longer == coefficients ? other.coefficients : coefficients;
        int[] sum = longer.clone();
        // The shorter array is aligned at the low-degree end: {1,2,3} plus {4,5} XORs 4 into index
        // 1 and 5 into index 2.
        int offset = longer.length - shorter.length;
        for (int i = 0; i < shorter.length; i++) {
            sum[offset + i] ^= shorter[i];
        }
        // XOR can cancel leading terms (adding a polynomial to itself gives all zeros), and the
        // constructor strips them.
        return new GaloisPolynomial(field, sum);
    }
}
