/*
 * Carries one Payload, fixed at construction; null is not rejected.
 */
package app.core;

public final class Holder {
    public final Payload value;
    
    public Holder(final Payload payload) {
        super();
        this.value = payload;
    }
}
