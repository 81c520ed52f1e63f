package app.core;

/** Options a {@link Source} gives. */
public interface AdOptions {
}
