package app.core;

/** The track groups of a media period. */
public class AdAdapterGroup {
    public final AdAdapterArray[] groups;

    /**
     * Keeps the array itself, one entry per track group, not a copy.
     */
    public AdAdapterGroup(AdAdapterArray[] groups) { this.groups = groups; }
}
