package app.core;

/** A reader that can be attached to a host after it is made. */
public abstract class BaseReader implements Reader {
    public Host host;

    /**
     * Can set or replace the host at any time; it is null until then.
     */
    public void setHost(Host host) {
        this.host = host;
    }
}
