package adapters;

import android.view.View;

/** An ad loaded by a mediation adapter. */
public interface MediationAd {
    /**
     * The view of the loaded ad, for the host to place in its layout.
     */
    View getView();
}
