// Stand-in for the Ads SDK's shaded Guava RegularImmutableList (SDK not served): t is the size.
package com.google.android.gms.internal.ads;

public class x6_2<E> extends o6_2<E> {
    public final int t;

    @SafeVarargs
    public x6_2(E... items) {
        super(items);
        this.t = items.length;
    }
}
