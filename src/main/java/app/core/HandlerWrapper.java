package app.core;

/** A handler made by a {@link Clock}. */
public interface HandlerWrapper {
}
