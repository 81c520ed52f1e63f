package app.measurement;

/** Names of measurement flags. */
public final class Flags {
    private Flags() {}

    /**
     * Flag lookups must use this exact text.
     */
    public static final String eesEnabled = "measurement.client.ees.enabled";
}
