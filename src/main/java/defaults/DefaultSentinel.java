/*
 * Sentinel implementation that only holds an int kind given at construction.
 */
package defaults;

import app.core.Sentinel;

/** The default {@link Sentinel}. */
public final class DefaultSentinel implements Sentinel {
    public final int kind;

    public DefaultSentinel(int kind) {
        this.kind = kind;
    }
}
