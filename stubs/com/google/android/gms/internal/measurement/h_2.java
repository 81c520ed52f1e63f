// Stand-in for Google measurement's present Optional (SDK not served): only the members this project calls.
package com.google.android.gms.internal.measurement;

import flags.Option;

/** An option holding a value. */
public final class h_2<T> implements Option {
    private final T value;

    public h_2(T value) {
        this.value = value;
    }

    @Override
    public boolean isPresent() {
        return true;
    }

    @Override
    public T get() {
        return value;
    }
}
