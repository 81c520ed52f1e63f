package ads;

/** Callback for a loaded mediation ad, reporting to the listener. */
public class LoadedAdCallback {
    public final MediationListener listener;

    /**
     * Keeps the listener it reports to, without a null check.
     */
    public LoadedAdCallback(MediationListener listener) { this.listener = listener; }
}
