// Stand-in for Google measurement's absent Optional (SDK not served): only the members this project calls.
package com.google.android.gms.internal.measurement;

import flags.Option;

/** The absent option. */
public final class g_2 implements Option {
    public static final g_2 q = new g_2();

    private g_2() {
    }

    @Override
    public boolean isPresent() {
        return false;
    }

    @Override
    public Object get() {
        throw new IllegalStateException("Option is absent");
    }
}
