package overlay;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.AdOverlayListener;

/** An ad overlay: its content view in a container; closing finishes it. */
public class OverlayController {
    public ViewGroup container;
    public View contentView;
    public AdOverlayListener listener;
    public boolean finished;

    public void handleClose() {
        finish(false);
    }

    public void finish(boolean immediately) {
        // Only the flag changes; container, view and listener stay as they are.
        finished = true;
    }
}
