package task;

/** Something that rebuilds itself once marked invalidated. */
public abstract class Refreshable {
    /**
     * Only a flag; nothing here calls refresh() when it is set.
     */
    public boolean invalidated;

    public abstract void refresh();
}
