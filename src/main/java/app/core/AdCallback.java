package app.core;

/** Called back with one listener. */
public interface AdCallback<T> {
    /**
     * Called once for each listener; T is the listener type.
     */
    void call(T listener);
}
