package app.core;

import java.util.function.Supplier;

/**
 * Supplies the owner's u field at the moment get is called, cast to AdOverlayListener.
 */
public final class Provider implements Supplier {
    public final com.google.android.gms.internal.ads.p3_2 owner;
    
    @Override
    public final Object get() {
        // The cast fails if u holds another type, and null is returned as-is.
        return (com.google.android.gms.internal.ads.AdOverlayListener) this.owner.u;
    }

    public Provider(com.google.android.gms.internal.ads.p3_2 owner) {
        this.owner = owner;
    }
}
