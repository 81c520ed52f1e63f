package app.core;

/** A registered view and its key. */
public final class ViewEntry {
    public final String key;
    public final ViewState state;

    /**
     * Neither key nor state is checked; a null key is stored as is.
     */
    public ViewEntry(String key, ViewState state) {
        this.key = key;
        this.state = state;
    }
}
