package app.core;

/** A CSI timing event; entries without a label are not reported. */
public class CsiEvent {
    public final String label;

    /**
     * The label may be null; reporting then leaves this entry out.
     */
    public CsiEvent(String label) { this.label = label; }
}
