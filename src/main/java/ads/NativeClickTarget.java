package ads;

import android.view.MotionEvent;

import org.json.JSONObject;

/** Receives clicks and touches on a native ad. */
public interface NativeClickTarget {
    /**
     * Info goes out as JSON objects; touches arrive as raw MotionEvents.
     */
    JSONObject getAdInfo();

    JSONObject getNativeInfo();

    void dispatchTouch(MotionEvent event);

    void performClick();
}
