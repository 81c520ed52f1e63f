package app.core;

/** The value a {@link Holder} keeps. */
public interface Payload {
}
