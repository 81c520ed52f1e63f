package com.google.android.gms.internal.ads;

// Stand-in for the Ads SDK's shaded Guava RegularImmutableList (SDK not served): t is the size.
public class x6_2<E> extends o6_2<E> {
    public final int t;
    private final E[] items;

    @SafeVarargs
    public x6_2(E... items) {
        this.items = items;
        this.t = items.length;
    }

    @Override
    public E get(int index) {
        if (index < 0 || index >= t) {
            throw new IndexOutOfBoundsException("index " + index + " of " + t);
        }
        return items[index];
    }

    @Override
    public int size() { return t; }
}
