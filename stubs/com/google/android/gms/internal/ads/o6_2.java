package com.google.android.gms.internal.ads;

import java.util.AbstractList;
import java.util.Collection;

// Stand-in for the Ads SDK's shaded Guava ImmutableList (SDK not served): an unmodifiable list;
// s() copies a collection.
public abstract class o6_2<E> extends AbstractList<E> {
    @SuppressWarnings("unchecked")
    public static <E> o6_2<E> s(Collection<? extends E> items) {
        return new x6_2<>((E[]) items.toArray());
    }
}
