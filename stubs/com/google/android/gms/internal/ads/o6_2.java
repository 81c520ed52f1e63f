// Stand-in for the Ads SDK's bundled immutable list (obfuscated, not served): only the members this
// project calls, a read-only List and s(Collection), which copies a collection.
package com.google.android.gms.internal.ads;

import java.util.AbstractList;
import java.util.Collection;

public class o6_2<E> extends AbstractList<E> {
    private final Object[] items;

    protected o6_2(Object[] items) {
        this.items = items;
    }

    public static <E> o6_2<E> s(Collection<? extends E> collection) {
        return new o6_2<>(collection.toArray());
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
