package app.lifecycle;

import android.os.Bundle;

/** How far a host's lifecycle has come (0 none .. 5 destroyed) and its saved state. */
public class LifecycleArgs {
    public int lifecycleState;
    /**
     * Null until assigned. The Bundle is held by reference, not copied.
     */
    public Bundle savedState;
}
