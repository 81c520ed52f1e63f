// Stand-in for media2-exoplayer's Metadata (artifact not served): a list of entries.
package androidx.media2.exoplayer.external.metadata;

import java.util.Arrays;

public final class Metadata {
    public final Entry[] entries;

    public Metadata(Entry... entries) { this.entries = entries; }

    /** Copy with the given entries appended. */
    public Metadata copyWithAppendedEntries(Entry... more) {
        Entry[] all = Arrays.copyOf(entries, entries.length + more.length);
        System.arraycopy(more, 0, all, entries.length, more.length);
        return new Metadata(all);
    }

    public interface Entry {
    }
}
