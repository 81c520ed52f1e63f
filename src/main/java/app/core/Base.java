package app.core;

/** Base of {@link ViewBase}, which passes 1 as its kind. */
public abstract class Base {
    public final int kind;

    /**
     * Protected, so only subclasses choose the kind, and it is fixed after that.
     */
    protected Base(int kind) {
        this.kind = kind;
    }
}
