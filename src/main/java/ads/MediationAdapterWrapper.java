package ads;

import android.view.View;

/** A mediation adapter and the view of its loaded ad. */
public class MediationAdapterWrapper {
    /**
     * The adapter is untyped; adView stays null until a view is set.
     */
    public Object adapter;
    public View adView;
}
