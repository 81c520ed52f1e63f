package ads;

/** Callback for a rendered bidding ad, reporting to the listener. */
public class RenderedAdCallback {
    public final MediationListener listener;

    /**
     * Holds the listener it reports to.
     */
    public RenderedAdCallback(MediationListener listener) { this.listener = listener; }
}
