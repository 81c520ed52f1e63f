package app.core;

import com.google.android.gms.internal.ads.InputFormat;

/** Told of an audio renderer's input format change. */
public interface AdDelegate {
    void onFormatChanged(InputFormat format);

    /**
     * The same calls as AdCore, made for the audio renderer.
     */
    void onFormatEvaluated(InputFormat format, AdRequestInfo info);
}
