/*
 * A Supplier whose result depends on kind: 0 yields null, and any other value yields a new c3_2 on
 * each get call.
 */
package app.core;

import java.util.function.Supplier;

public final class SupplierFactory implements Supplier<Object> {
    public final int kind;
    
    public SupplierFactory(final int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object get() {
    	switch (this.kind) {
        case 0:
            return null;
        default:
            return new com.google.android.gms.internal.ads.c3_2();
        }
    }
}
