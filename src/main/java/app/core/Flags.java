/*
 * Two boolean Flag constants for the init ping, read through FlagConfig.Reader. The enabled flag
 * defaults to true and the suppressed flag defaults to false unless an override is set by name.
 */
package app.core;

/** Flags of the ads initialization. */
public final class Flags {
    private Flags() {}

    public static final Flag<Boolean> INIT_PING_ENABLED = new Flag<>("gads:init_ping:enabled", true);
    public static final Flag<Boolean> INIT_PING_SUPPRESSED = new Flag<>("gads:init_ping:suppressed", false);
}
