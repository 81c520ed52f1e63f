package app.core;

import com.google.android.gms.internal.ads.InputFormat;

/** Told of a renderer's input format change. */
public interface AdCore {
    void onFormatChanged(InputFormat format);

    /**
     * Gets the request info along with the evaluated format.
     */
    void onFormatEvaluated(InputFormat format, AdRequestInfo info);
}
