package overlay;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.v1_2;

/** An ad overlay: its content view in a container; closing finishes it. */
public class OverlayController {
    public ViewGroup container;
    public View contentView;
    public v1_2 listener;
    public boolean finished;

    public void handleClose() {
        finish(false);
    }

    public void finish(boolean immediately) {
        finished = true;
    }
}
