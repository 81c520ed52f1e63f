package ads;

/** Told when a JS engine has loaded. */
public interface EngineCallback {
    /**
     * The signal is untyped; implementations cast it themselves.
     */
    void setEngine(Object signal);
}
