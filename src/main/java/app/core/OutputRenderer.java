package app.core;

/** Output of one track: reset drops queued samples, and the format too on a full reset. */
public class OutputRenderer {
    public Object output;
    public Object outputTarget;
    public Object format;
    public int queued;

    /**
     * Output and target survive any reset; only a full reset clears format.
     */
    public void reset(boolean full) {
        queued = 0;
        if (full) {
            format = null;
        }
    }
}
