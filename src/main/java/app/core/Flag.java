package app.core;

/** A named flag with its default value. */
public final class Flag<T> {
    public final String name;
    public final T defaultValue;

    /**
     * The name is the key looked up among the FlagConfig overrides.
     */
    public Flag(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
