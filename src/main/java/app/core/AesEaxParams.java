package app.core;

/** Parameters of an AES-EAX key: the IV size in bytes. */
public final class AesEaxParams {
    /**
     * IV size in bytes, fixed when the object is made.
     */
    public final int ivSize;

    public AesEaxParams(int ivSize) {
        this.ivSize = ivSize;
    }

    public int getIvSize() {
        return ivSize;
    }
}
