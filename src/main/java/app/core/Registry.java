package app.core;

import java.util.ArrayList;
import java.util.List;

/** The views that take published JSON, each under its key. */
public final class Registry {
    public static Registry instance;

    private final List<ViewEntry> entries = new ArrayList<>();

    /**
     * Returns the live list itself; changes by callers change the registry.
     */
    public List<ViewEntry> entries() {
        return entries;
    }
}
