package ads;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

/** The views of a native ad and what happens on touch and click. */
public interface NativeViewController {
    /**
     * Asset views are held weakly, so callers must handle a cleared reference once a view is gone.
     */
    Map<String, WeakReference<View>> getAssetViews();

    void onClick(ViewGroup container);

    JSONObject buildAdInfo();

    JSONObject buildNativeInfo();

    void onTouch(View view, MotionEvent event);
}
