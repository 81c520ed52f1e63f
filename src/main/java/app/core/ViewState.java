package app.core;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/** A registered web view, the lowest level it takes JSON at, and its status. */
public final class ViewState {
    public final long threshold;
    public int status;
    /**
     * Weak, so a registered view can be garbage collected; getView then returns null.
     */
    private final WeakReference<WebView> view;

    public ViewState(WebView view, long threshold) {
        this.view = new WeakReference<>(view);
        this.threshold = threshold;
    }

    public WebView getView() {
        return view.get();
    }
}
